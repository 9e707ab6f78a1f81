/*
 * Binds User rows for list screens. Each row reuses a list_item_user view that keeps its
 * UserViewHolder in the view tag, and UserViewBinder fills that holder from the user at the row's
 * position.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.BaseMoreListAdapter;
import net.garsatix.instaroid.ui.ItemListener;
import net.garsatix.instaroid.ui.UserViewBinder;
import net.garsatix.instaroid.ui.UserViewHolder;

public class UserAdapter extends BaseMoreListAdapter<User> {
	public UserAdapter(Context context, ItemListener listener) {
		super(context, listener);
	}

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an item's id changes if the list changes order.
        return i;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view whose id is not R.id.user is dropped and a fresh row is inflated, so the
        // tag cast below only meets views carrying a UserViewHolder.
        if (convertView != null && convertView.getId() != R.id.user) {
            view = null;
        }

        UserViewHolder viewholder = null;
        if (view == null) {
            view = getInflater().inflate(
                    R.layout.list_item_user, parent, false);
            viewholder = new UserViewHolder(view);
            view.setTag(viewholder);

        } else {
            viewholder = (UserViewHolder) view.getTag();
        }

        User data = getItem(position);

        UserViewBinder.bind(viewholder, data);

        return view;
    }
}
