package net.garsatix.instaroid.io;

import com.a.a.a.l;
import com.c.b.af;
import com.c.b.ah;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Subclass of l that opens every connection through one shared static ah, so all requests share
 * the same af instance.
 */
public class OkHttpStack extends l {
    private static final ah urlFactory = new ah(new af());

    @Override
    protected HttpURLConnection a(URL url) throws IOException {
        // Each URL is opened by the shared ah; nothing here creates a new af per request.
        return urlFactory.a(url);
    }
}
