/*
 * Reports a failed Volley download by showing a short toast through the application context, with
 * the error's message appended after a fixed "Download Error!" prefix.
 */
package net.garsatix.instaroid.ui.media;

import android.widget.Toast;

import net.garsatix.instaroid.GlobalApplication;

class DownloadErrorListener implements com.android.volley.Response.ErrorListener {

    final MediaInfoFragment owner;

    DownloadErrorListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(GlobalApplication.getContext(), "Download Error! " + volleyError.getMessage(), duration);
        toast.show();
    }
}
