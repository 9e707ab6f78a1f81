package net.garsatix.instaroid.ui.media;

import net.garsatix.instaroid.provider.FavoriteStore;
import net.garsatix.instaroid.ui.BaseActivity;

/**
 * Runs on the thread StarController starts. It asks FavoriteStore whether the media id is stored
 * and, if so, posts LikeUpdateRunnable to the UI thread. It then marks the controller ready either
 * way.
 */
class LikeCheckRunnable implements Runnable {

    final StarController controller;
    final BaseActivity activity;

    LikeCheckRunnable(StarController controller, BaseActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (new FavoriteStore(activity).isFavorite(controller.mediaId))
            activity.runOnUiThread(new LikeUpdateRunnable(this));
        controller.ready = true;
    }
}
