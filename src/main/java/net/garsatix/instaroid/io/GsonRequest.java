/*
 * A Volley request that decodes a JSON reply into a given class with Gson and passes it to a
 * listener. One constructor sends a GET; the other takes any method plus extra form fields, which
 * getParams merges with the base class's parameters. Bad charsets and malformed JSON become a
 * ParseError, and cache entries follow the reply's cache headers.
 */
package net.garsatix.instaroid.io;

import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.garsatix.instaroid.AppLog;

public class GsonRequest<T> extends Request<T> {
    private final Class<T> clazz;
    /**
     * Custom headers; null falls back to the base class's headers.
     */
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * Extra form fields; the GET constructor leaves this null, so getParams adds nothing.
     */
    private Map<String, String> extraParams;

    public GsonRequest(int method, String url, Class<T> clazz,
                       Map<String, String> headers, Map<String, String> extraParams,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Used for POST with form fields; extraParams are the form parameters returned by getParams().
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.extraParams = extraParams;
        this.listener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        try {
            String json = new String(response.data,
                    com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            // The whole reply body is logged before parsing.
            AppLog.info(json);

            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Gson returns null for an empty body, so a success can deliver null to the listener.
            return Response.success(
                    gson.fromJson(json, clazz),
                    com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            AppLog.info(response + " " + e);
            return Response.error(new ParseError(e));
        } catch (com.google.gson.JsonSyntaxException e) {
            AppLog.info(response + " " + e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        if (extraParams == null)
            return super.getParams();
        Map<String, String> params = super.getParams();
        // If the base class gives no map, extraParams is returned itself; otherwise a new map
        // merges both, extra values winning on duplicate keys, e.g. base {a=1} and extra {a=2}
        // give {a=2}.
        if (params == null)
            return extraParams;
        HashMap<String, String> ret = new HashMap<String, String>(params);
        ret.putAll(extraParams);
        return ret;
    }

}
