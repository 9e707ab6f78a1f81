/*
 * A Gson GET request whose failures carry the server's reply text as their message, decoded with
 * the charset named in the reply headers.
 */
package net.garsatix.instaroid.io;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ErrorMessageRequest<T> extends GsonRequest<T> {

    public ErrorMessageRequest(
            String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError e) {
        com.android.volley.NetworkResponse response = e.networkResponse;
        // Failures without a response, such as timeouts, keep Volley's default error.
        if (response == null)
            return super.parseNetworkError(e);

        String data;
        try {
            data = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            return new MessageException(data);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return super.parseNetworkError(e);
        }
    }
}
