package net.garsatix.instaroid.io;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.garsatix.instaroid.Config;

/**
 * Subclass of HurlStack that opens every connection through one shared static OkUrlFactory, so all requests share
 * the same OkHttpClient instance.
 */
public class OkHttpStack extends HurlStack {
    private static final OkUrlFactory urlFactory = new OkUrlFactory(new OkHttpClient());

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // Each URL is opened by the shared OkUrlFactory; nothing here creates a new OkHttpClient per request.
        return urlFactory.open(new URL(Config.resolve(url.toString())));
    }
}
