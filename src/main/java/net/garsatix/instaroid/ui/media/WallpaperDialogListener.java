package net.garsatix.instaroid.ui.media;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * Confirm button of the wallpaper dialog: starts the download, then logs the click.
 */
class WallpaperDialogListener implements DialogInterface.OnClickListener {

    final MediaInfoFragment owner;

    WallpaperDialogListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    private void logWallpaperClick() throws JSONException {
        String viewType = "wallpapers";
        String viewIdentifier = owner.media.getId();
        long duration = 1;
        owner.logEvent("click", viewType, viewIdentifier, duration);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The download starts first, so a logging failure cannot stop it.
        owner.startWallpaperDownload();
        try {
            logWallpaperClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
