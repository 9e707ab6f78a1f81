package net.garsatix.instaroid.ui;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.garsatix.instaroid.R;

/**
 * Child views of a list_item_user row.
 */
public class UserViewHolder {
    final SimpleDraweeView picture;
    final TextView username;
    final TextView fullName;

    public UserViewHolder(View view) {
        picture = (SimpleDraweeView) view.findViewById(R.id.pic);
        username = (TextView) view.findViewById(R.id.name);
        fullName = (TextView) view.findViewById(R.id.full_name);
    }
}
