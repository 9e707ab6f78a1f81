/*
 * Opens the user screen for a tapped liker avatar by looking up the user stored for the clicked
 * view in the fragment's weak view-to-user map; a view with no entry does nothing.
 */
package net.garsatix.instaroid.ui.media;

import android.view.View;

import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.user.UserActivity;

class LikedUserClickListener implements View.OnClickListener {

    final MediaInfoFragment owner;

    LikedUserClickListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onClick(View v) {
        User user = owner.userViews.get(v);

        if (user != null)
            UserActivity.startUserWithData(owner.getActivity(), user);
    }
}
