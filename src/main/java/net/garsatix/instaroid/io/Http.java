/*
 * Turns Volley's asynchronous requests into blocking calls. Each method queues a request through
 * RequestHelper with one RequestFuture as both listener and error listener, links the future to
 * the queued request with setRequest, then waits on get. The methods differ in request type and in
 * how they unwrap ExecutionException causes: some rethrow Volley errors, others convert them to
 * IOException or StatusCodeException, and the POST helpers report success from the request itself.
 */
package net.garsatix.instaroid.io;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Http {

    public static <T> T getObject(String url, Class<T> clazz) throws ApiException, TimeoutError, ServerError, VolleyError {
        RequestFuture<T> f = RequestFuture.newFuture();
        // The API-aware request turns an error reply with a meta block into an ApiException
        // subclass; null means no custom headers.
        InstagramGsonRequest<T> request = new InstagramGsonRequest<T>(url, clazz, null, f, f);
        f.setRequest(RequestHelper.addToQueue(request, Http.class));

        try {
            return f.get();
        } catch (InterruptedException e) {
            // An interrupt is thrown as a VolleyError, as getObjectWithParams does, and stays set.
            e.printStackTrace();
            Thread.currentThread().interrupt();
            throw new VolleyError(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();

            // Causes are rethrown most specific first; ApiException, TimeoutError and ServerError
            // are all VolleyErrors, so the generic check must stay last or it would hide them.
            if (cause instanceof ApiException)
                throw (ApiException) cause;

            if (cause instanceof TimeoutError)
                throw (TimeoutError) cause;

            if (cause instanceof ServerError)
                throw (ServerError) cause;

            if (cause instanceof VolleyError)
                throw (VolleyError) cause;

            // A cause that is not a VolleyError is only printed, and the method falls through to
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * POSTs the params and parses the reply; unlike getObject it never returns null, it throws VolleyError
     * for interrupts and unknown causes.
     */
    public static <T> T getObjectWithParams(String url, Map<String, String> params, Class<T> clazz) throws ApiException, TimeoutError, ServerError, VolleyError {
        RequestFuture<T> f = RequestFuture.newFuture();
        InstagramGsonRequest<T> request =
                new InstagramGsonRequest<T>(Request.Method.POST, url, clazz, null, params, f, f);
        f.setRequest(RequestHelper.addToQueue(request, Http.class));
        try {
            return f.get();
        } catch (InterruptedException e) {
            // The interrupt becomes a VolleyError with the InterruptedException as its cause.
            throw new VolleyError(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ApiException)
                throw (ApiException) cause;
            if (cause instanceof TimeoutError)
                throw (TimeoutError) cause;
            if (cause instanceof ServerError)
                throw (ServerError) cause;
            if (cause instanceof VolleyError)
                throw (VolleyError) cause;
            throw new VolleyError(cause);
        }
    }

    public static JSONObject getJsonObject(String url) throws IOException, JSONException {
        RequestFuture<JSONObject> f = RequestFuture.newFuture();
        // A plain Volley JSON request: with a null body it sends a GET, and error replies are not
        // checked for a meta block.
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null, f, f);
        f.setRequest(RequestHelper.addToQueue(request, Http.class));
        try {
            return f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // Any other error, such as a timeout or no connection, is thrown as an IOException.
            if (cause instanceof ServerError) {
                // A server error with a response is reported by status code, e.g. a 500 reply
                // gives a message starting 'statusCode: 500, '.
                com.android.volley.NetworkResponse networkResponse = ((ServerError)cause).networkResponse;
                if (networkResponse != null)
                    throw new StatusCodeException(networkResponse.statusCode, networkResponse.toString());
            }
            if (cause instanceof IOException)
                throw (IOException) cause;
            if (cause instanceof JSONException)
                throw (JSONException) cause;

            e.printStackTrace();
            throw new IOException(cause);
        }
    }

    public static boolean postWithToken(String url, String accessToken) throws IOException {
        RequestFuture<String> f = RequestFuture.newFuture();
        Map<String, String> params = new HashMap<String, String>();
        // The token is the only form field.
        params.put("access_token", accessToken);
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, params, f, f);
        f.setRequest(RequestHelper.addToQueue(request, Http.class));
        try {
            // The delivered body is ignored; success is read from the request after the wait.
            f.get();
        } catch (InterruptedException e) {
            // An interrupt is printed and the call still returns isSuccessful.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            if (cause instanceof IOException)
                throw (IOException) cause;
            // A failure with no reply, such as a timeout or no connection, is thrown with its
            // cause.
            if (cause instanceof VolleyError && ((VolleyError) cause).networkResponse == null)
                throw new IOException(cause);
        }
        // Failures that carry a reply are not thrown, so the request's own isSuccessful decides
        // the result.
        return request.isSuccessful();
    }

    public static boolean postForm(String url, Map<String, String> params) throws IOException {
        RequestFuture<String> f = RequestFuture.newFuture();
        // Same flow as postWithToken with caller-supplied fields, except that failures without a
        // reply are not thrown either and also end in isSuccessful.
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, params, f, f);
        f.setRequest(RequestHelper.addToQueue(request, Http.class));
        try {
            f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            if (cause instanceof IOException)
                throw (IOException) cause;
        }
        return request.isSuccessful();
    }

    public static boolean delete(String url) throws IOException {
        RequestFuture<JSONObject> f = RequestFuture.newFuture();
        // The API-aware JSON request turns an error reply with a meta block into an ApiException;
        // null params send no form fields.
        InstagramJsonRequest request = new InstagramJsonRequest(Request.Method.DELETE, url, null, f, f);
        f.setRequest(RequestHelper.addToQueue(request, Http.class));
        try {
            f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            // The meta code becomes the status, e.g. meta code 400 gives a message starting
            // 'statusCode: 400, ' followed by the meta text.
            if (cause instanceof ApiException) {
                ApiException apiException = (ApiException) cause;
                AppLog.error(apiException.toString());
                throw new StatusCodeException(
                        apiException.getMeta().code,
                        apiException.getMeta().toString());
            }
            if (cause instanceof IOException)
                throw (IOException) cause;
            // Other causes, such as a ParseError for a reply that is not a JSON object, are
            // wrapped in an IOException.
            throw new IOException(cause);
        }
        // Any other failure, such as a timeout, no connection or an interrupt, was thrown above.
        return true;
    }

    /**
     * Loads a bitmap with no size limit, since both maximums are 0; a failed download is thrown as
     * an IOException, and an interrupt returns null.
     */
    public static Bitmap getBitmap(String url) throws IOException {
        RequestFuture<Bitmap> f = RequestFuture.newFuture();
        // The arguments are url, listener, maximum width, maximum height, decode config and error
        // listener; no decode config is given.
        com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(url, f, 0, 0, null, f);
        f.setRequest(RequestHelper.addToQueue(request, Http.class));

        try {
            return f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            if (cause instanceof IOException)
                throw (IOException) cause;
            throw new IOException(cause);
        }
        return null;
    }
}
