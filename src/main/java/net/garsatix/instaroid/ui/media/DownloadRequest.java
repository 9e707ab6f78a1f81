/*
 * Saves the bytes carried in field b of the parameter to a, as a file on external storage, and
 * reports the saved path to a listener. The constructor passes 0, the URL and the error listener
 * up to the superclass and keeps the success listener. a picks an unused file name, writes the
 * bytes, and returns either the absolute path or the caught exception wrapped in af. b casts its
 * argument to a String and hands it to the listener.
 */
package net.garsatix.instaroid.ui.media;

import android.os.Environment;

import com.a.a.a.j;
import com.a.a.aa;
import com.a.a.af;
import com.a.a.n;
import com.a.a.r;
import com.a.a.y;
import com.a.a.z;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DownloadRequest extends r {

    private final aa<String> listener;

    public DownloadRequest(String url, aa<String> listener, z errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected y<String> a(n response) {
        String url = d();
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

        // append a counter to the base name until the file name is free
        int dotIndex = name.lastIndexOf('.');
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
            os.write(response.b);
            return y.a(file.getAbsolutePath(), j.a(response));
        } catch (FileNotFoundException e) {
            return y.a(new af(e));
        } catch (IOException e) {
            return y.a(new af(e));
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    return y.a(new af(e));
                }
            }
        }
    }

    @Override
    protected void b(Object response) {
        // Casts to String, so any other object passed here throws ClassCastException.
        notifyListener((String) response);
    }

    protected void notifyListener(String localPath) {
        listener.a(localPath);
    }
}
