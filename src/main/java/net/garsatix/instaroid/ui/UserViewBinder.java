package net.garsatix.instaroid.ui;

import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.util.ImageLoader;

public class UserViewBinder {

    public static void bind(UserViewHolder holder, User user) {
        holder.username.setText("@" + user.getUsername());
        holder.fullName.setText(user.getFullName());
        ImageLoader.load(holder.picture, user.getProfilePicture());
    }
}
