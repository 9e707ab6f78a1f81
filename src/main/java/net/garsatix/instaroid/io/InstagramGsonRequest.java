/*
 * A Gson request for the remote API that turns error replies into typed exceptions. Successful
 * replies parse as in GsonRequest. For a failed call with an HTTP response, the body is parsed as
 * an InstagramResponse and its meta block goes to ApiException.forMeta, so Http.getObject can
 * rethrow it.
 */
package net.garsatix.instaroid.io;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.ParseError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.io.model.InstagramResponse;

public class InstagramGsonRequest<T> extends GsonRequest<T> {

    public InstagramGsonRequest(int method, String url, Class<T> clazz,
                                Map<String, String> headers, Map<String, String> extraParams,
                                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, headers, extraParams, listener, errorListener);
    }

    public InstagramGsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError e) {
        com.android.volley.NetworkResponse response = e.networkResponse;
        // With no response, as on a timeout, there is no body to inspect.
        if (response == null)
            return super.parseNetworkError(e);

        String json;
        try {
            // The body is decoded with the charset named in the reply headers.
            json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return super.parseNetworkError(e);
        }

        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            InstagramResponse res = gson.fromJson(json, InstagramResponse.class);
            // An empty body (null here) or a valid JSON body without meta is logged and falls back
            // to the default error.
            if (res == null || res.meta == null) {
                AppLog.error("invaild response json: " + json);
                return super.parseNetworkError(e);
            }
            return ApiException.forMeta(res.meta, e);
        } catch (com.google.gson.JsonSyntaxException exception) {
            // A 404 with a body that is not JSON, such as an HTML page, becomes a ServerError
            // carrying the response, which Http.getObject rethrows as ServerError; other non-JSON
            // bodies become a ParseError.
            if (response.statusCode == 404)
                return new ServerError(response);
            AppLog.error("invaild response json: " + json);
            return new ParseError(exception);
        }
    }
}
