package net.garsatix.instaroid.ui.media;

import android.view.View;

/**
 * Opens the list of users who liked the page's media.
 */
class LikesClickListener implements View.OnClickListener {
    final MediaInfoFragment owner;

    LikesClickListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onClick(View v) {
        LikesActivity.start(owner.getActivity(), owner.media.getId(), owner.media.getLikesTotalCount());
    }
}
