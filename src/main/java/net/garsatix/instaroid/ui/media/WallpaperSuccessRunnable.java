/*
 * Shows the wallpaper-completed message on the UI thread, using the activity the wallpaper task
 * captured when it was made.
 */
package net.garsatix.instaroid.ui.media;

import net.garsatix.common.Toaster;
import net.garsatix.instaroid.R;

class WallpaperSuccessRunnable implements Runnable {
    final WallpaperTask owner;

    WallpaperSuccessRunnable(WallpaperTask wallpaperTask) {
        owner = wallpaperTask;
    }

    @Override
    public void run() {
        Toaster.show(owner.activity, R.string.set_wallpaper_completed);
    }
}
