/*
 * Handles a finished download: shows a short toast through the application context, then hands the
 * path Volley delivered to the media scanner so the media store picks up the new file.
 */
package net.garsatix.instaroid.ui.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import net.garsatix.instaroid.GlobalApplication;

class DownloadSuccessListener implements com.android.volley.Response.Listener<String> {

    final MediaInfoFragment owner;

    DownloadSuccessListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onResponse(String uri) {
        int duration = Toast.LENGTH_SHORT;
        final Context context = GlobalApplication.getContext();
        Toast toast = Toast.makeText(context, "Downloaded onto SD card", duration);
        toast.show();
        // Null MIME types let the scanner infer the type from the file extension, and the null
        // callback means no completion notice is wanted.
        MediaScannerConnection.scanFile(context, new String[]{uri}, null, null);
    }
}
