package net.garsatix.instaroid.ui.comment;

import android.view.View;

import net.garsatix.instaroid.Navigator;

/**
 * Sends a logged-out tap on the comment input to the login flow, with a result returned to
 * CommentsActivity.
 */
class LoginClickListener implements View.OnClickListener {
    final CommentsActivity activity;

    LoginClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 1 is what onActivityResult checks for.
        Navigator.startLogin(activity, 1);
    }
}
