/*
 * Hides the loading indicator inside the fragment's media container once the image loader reports
 * that the picture has loaded; MediaInfoFragment passes it only when the media is not a video.
 */
package net.garsatix.instaroid.ui.media;

import android.view.View;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.util.LoadCallback;

class ImageLoadedListener implements LoadCallback {

    final MediaInfoFragment owner;

    ImageLoadedListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onLoaded() {
        View loadingView = owner.mediaContainer.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
    }
}
