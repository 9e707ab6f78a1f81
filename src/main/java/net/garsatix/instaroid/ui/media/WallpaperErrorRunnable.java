/*
 * Shows a short failure message with the IOException's text on the UI thread, using the activity
 * the wallpaper task captured rather than the fragment.
 */
package net.garsatix.instaroid.ui.media;

import java.io.IOException;

import net.garsatix.common.Toaster;

class WallpaperErrorRunnable implements Runnable {

    final WallpaperTask owner;
    final IOException error;

    WallpaperErrorRunnable(WallpaperTask wallpaperTask, IOException e) {
        owner = wallpaperTask;
        error = e;
    }

    @Override
    public void run() {
        Toaster.show(owner.activity, "Fail: " + error.getMessage());
    }
}
