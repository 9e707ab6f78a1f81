/*
 * A Volley request with any method and optional form fields that yields the reply as an org.json
 * JSONObject. Successful bodies are logged and parsed with org.json; error replies with a body are
 * read with Gson, and a meta block found there becomes an ApiException subclass via forMeta, while
 * any other failure keeps Volley's default error. Http.delete relies on that ApiException to
 * report the meta code.
 */
package net.garsatix.instaroid.io;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ParseError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.io.model.InstagramResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw-typed request returning JSONObject; deliverResponse() casts the result back.
 */
public class InstagramJsonRequest extends Request {

    /**
     * Receives the parsed object; Http passes its RequestFuture here.
     */
    private Response.Listener<JSONObject> listener;
    /**
     * Form fields returned by getParams; Http.delete passes null.
     */
    private Map<String, String> params;

    public InstagramJsonRequest(int method, String url, Map<String, String> params,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError e) {
        com.android.volley.NetworkResponse response = e.networkResponse;
        // With no response, as on a timeout, the default error is kept.
        if (response == null)
            return super.parseNetworkError(e);

        String json;
        try {
            json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return super.parseNetworkError(e);
        }

        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Starts null so a syntax error takes the same fallback as a missing meta.
        InstagramResponse res = null;
        try {
            res = gson.fromJson(json, InstagramResponse.class);
        } catch (com.google.gson.JsonSyntaxException exception) {
            // A body that is not JSON, such as an HTML error page, is left unparsed.
        }
        // That, an empty body (null here) or JSON without meta keeps the default error.
        if (res == null || res.meta == null) {
            AppLog.error("invalid instagram error response: " + json);
            return super.parseNetworkError(e);
        }

        return ApiException.forMeta(res.meta, e);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        String json;
        try {
            json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            AppLog.info(json);
            // A body that is not a JSON object, such as a JSON array, fails with a ParseError,
            // which Http.delete wraps in an IOException.
            return Response.success(
                    new JSONObject(json), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected void deliverJsonResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only builds successes holding a JSONObject.
        deliverJsonResponse((JSONObject) response);
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        // null sends no parameters.
        return params;
    }

}
