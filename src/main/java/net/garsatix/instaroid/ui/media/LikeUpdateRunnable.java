package net.garsatix.instaroid.ui.media;

/**
 * Runs on the UI thread to switch the parent's controller to the liked star icon.
 */
class LikeUpdateRunnable implements Runnable {
    final LikeCheckRunnable parent;

    LikeUpdateRunnable(LikeCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.setLiked(true);
    }
}
