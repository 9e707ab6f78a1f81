/*
 * Handles the OK button of the wallpaper dialog: it starts the wallpaper download first, then logs
 * a click event for the media, and any logging failure is only printed so it cannot stop the
 * download.
 */
package net.garsatix.instaroid.ui.media;

import android.content.DialogInterface;

import org.json.JSONException;

class WallpaperDialogListener implements DialogInterface.OnClickListener {

    final MediaInfoFragment owner;

    WallpaperDialogListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    private void logWallpaperClick() throws JSONException {
        owner.logEvent("click", "wallpapers", owner.media.getId(), 1);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startWallpaperDownload();
        try {
            logWallpaperClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
