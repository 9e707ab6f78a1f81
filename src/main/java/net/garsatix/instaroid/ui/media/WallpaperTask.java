/*
 * Runs on a background thread: it downloads the media's main image as a bitmap, sets it as the
 * wallpaper, and posts a success or failure message to the UI thread. The progress dialog is
 * dismissed in finally, whichever way the task ends.
 */
package net.garsatix.instaroid.ui.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import java.io.IOException;

import net.garsatix.instaroid.io.Http;

class WallpaperTask implements Runnable {

    final MediaInfoFragment owner;
    final ProgressDialog dialog;
    // Taken when the task is made, since the fragment has none once the user leaves the screen.
    final Activity activity;

    WallpaperTask(MediaInfoFragment mediaInfoFragment, ProgressDialog dialog) {
        owner = mediaInfoFragment;
        this.dialog = dialog;
        activity = mediaInfoFragment.getActivity();
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = Http.getBitmap(owner.media.getMainImageUrl());
            activity.setWallpaper(bitmap);
            activity.runOnUiThread(new WallpaperSuccessRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new WallpaperErrorRunnable(this, e));
            return;
        } finally {
            // Runs after the catch's return as well, so the spinner is taken down after an
            // IOException too.
            dialog.dismiss();
        }
    }
}
