/*
 * Fills the media info header without animation when run; MediaInfoFragment posts it shortly after
 * creating its view.
 */
package net.garsatix.instaroid.ui.media;

class ShowInfoRunnable implements Runnable {

    final MediaInfoFragment owner;

    ShowInfoRunnable(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void run() {
        owner.populateHeader(false);
    }
}
