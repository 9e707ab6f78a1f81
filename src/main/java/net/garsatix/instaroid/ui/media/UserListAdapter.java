package net.garsatix.instaroid.ui.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.MediaAdapter;
import net.garsatix.instaroid.ui.UserViewBinder;
import net.garsatix.instaroid.ui.UserViewHolder;

/**
 * Lists users as rows of list_item_user, using MediaAdapter's inflater and items, with each row
 * filled by UserViewBinder through a UserViewHolder kept in the row's tag.
 */
public class UserListAdapter extends MediaAdapter<User> {

    public UserListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id follows the row rather than the user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view whose id is not R.id.user came from another layout and may not carry a
        // UserViewHolder tag, so it is discarded and a fresh row is inflated.
        if (convertView != null && convertView.getId() != R.id.user) {
            convertView = null;
        }

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_user, parent, false);
            UserViewHolder holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        }

        UserViewHolder holder = (UserViewHolder) convertView.getTag();

        User user = getItem(position);

        UserViewBinder.bind(holder, user);

        return convertView;
    }

}
