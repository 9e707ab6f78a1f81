/*
 * GETs a URL and saves the bytes as a file on external storage, and reports the saved path to a
 * listener. parseNetworkResponse picks an unused file name, writes the bytes, and returns either
 * the absolute path or the caught exception wrapped in VolleyError.
 */
package net.garsatix.instaroid.ui.media;

import android.os.Environment;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DownloadRequest extends Request {

    private final Response.Listener<String> listener;

    public DownloadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String url = getUrl();
        // The file name is everything after the last slash, so a string ending in /photos/abc.jpg
        // yields abc.jpg.
        String name = url.substring(url.lastIndexOf('/')+1);

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists())
            dir.mkdir();

        // If the public Downloads directory could not be created or is not a directory, an
        // Instaroid folder at the storage root is used instead.
        if (!dir.isDirectory()) {
            dir = new File(Environment.getExternalStorageDirectory(), "Instaroid");
            if (!dir.exists())
                dir.mkdir();
        }

        File file = new File(dir, name);

        // append a counter to the base name until the file name is free; a name without a dot has
        // no extension
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex < 0) dotIndex = name.length();
        String ext = name.substring(dotIndex);
        String basename = name.substring(0, dotIndex);
        int dup = 1;
        // With abc.jpg taken, the names tried are abc-1.jpg, then abc-2.jpg and so on; the first
        // one that does not exist is used.
        while (file.exists()) {
            name = basename + "-" + dup + ext;
            file = new File(dir, name);
            dup++;
        }

        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(response.data);
            return Response.success(file.getAbsolutePath(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (FileNotFoundException e) {
            return Response.error(new VolleyError(e));
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
            }
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        // Casts to String, so any other object passed here throws ClassCastException.
        notifyListener((String) response);
    }

    protected void notifyListener(String localPath) {
        listener.onResponse(localPath);
    }
}
