/*
 * Opens the profile of the user that the adapter last bound to the clicked avatar or name view.
 */
package net.garsatix.instaroid.ui.comment;

import android.view.View;

import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.user.UserActivity;

class UserClickListener implements View.OnClickListener {
    final CommentsAdapter adapter;

    UserClickListener(CommentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        User user = adapter.userByView.get(v);
        // A view with no user in the map does nothing.
        if (user != null) {
            UserActivity.startUserWithData(v.getContext(), user);
        }
    }
}
