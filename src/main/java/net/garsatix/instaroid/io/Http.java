package net.garsatix.instaroid.io;

import android.graphics.Bitmap;

import com.a.a.a.r;
import com.a.a.ad;
import com.a.a.ae;
import com.a.a.af;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Http {

    /**
     * Blocks until the GET completes, so it must not run on the main thread.
     */
    public static <T> T getObject(String url, Class<T> clazz) throws ApiException, ae, ad, af {
        r<T> f = r.a();
        InstagramGsonRequest<T> response = new InstagramGsonRequest<T>(url, clazz, null, f, f);
        f.a(RequestHelper.addToQueue(response, Http.class));

        try {
            // Unwraps the execution exception so callers see the typed network or API error.
            return f.get();
        } catch (InterruptedException e) {
            // An interrupt, or an unmatched cause, ends up returning null rather than throwing.
            e.printStackTrace();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();

            if (cause instanceof ApiException)
                throw (ApiException) cause;

            if (cause instanceof ae)
                throw (ae) cause;

            if (cause instanceof ad)
                throw (ad) cause;

            if (cause instanceof af)
                throw (af) cause;

            e.printStackTrace();
        }
        return null;
    }

    /**
     * POSTs the params and parses the reply; unlike getObject it never returns null, it throws af
     * for interrupts and unknown causes.
     */
    public static <T> T getObjectWithParams(String url, Map<String, String> params, Class<T> clazz) throws ApiException, ae, ad, af {
        r<T> f = r.a();
        // method 1: POST
        InstagramGsonRequest<T> response =
                new InstagramGsonRequest<T>(1, url, clazz, null, params, f, f);
        f.a(RequestHelper.addToQueue(response, Http.class));
        try {
            return f.get();
        } catch (InterruptedException e) {
            throw new af(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ApiException)
                throw (ApiException) cause;
            if (cause instanceof ae)
                throw (ae) cause;
            if (cause instanceof ad)
                throw (ad) cause;
            if (cause instanceof af)
                throw (af) cause;
            throw new af(cause);
        }
    }

    /**
     * Fetches raw JSON; an error response with a body is reported as a StatusCodeException
     * carrying the HTTP status.
     */
    public static JSONObject getJsonObject(String url) throws IOException, JSONException {
        r<JSONObject> f = r.a();
        com.a.a.a.o response = new com.a.a.a.o(url, null, f, f);
        f.a(RequestHelper.addToQueue(response, Http.class));
        try {
            return f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // An error without a network response falls through to the IOException check.
            if (cause instanceof ad) {
                com.a.a.n networkResponse = ((ad)cause).a;
                if (networkResponse != null)
                    throw new StatusCodeException(networkResponse.a, networkResponse.toString());
            }
            if (cause instanceof IOException)
                throw (IOException) cause;
            if (cause instanceof JSONException)
                throw (JSONException) cause;

            e.printStackTrace();
        }
        return null;
    }

    /**
     * POSTs only the access token as a form field and reports success from the response.
     */
    public static boolean postWithToken(String url, String accessToken) throws IOException {
        r<String> f = r.a();
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        // method 1: POST
        HeadersStringRequest request = new HeadersStringRequest(1, url, params, f, f);
        f.a(RequestHelper.addToQueue(request, Http.class));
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
        // An interrupt still ends here, returning whatever the request recorded.
        return request.isSuccessful();
    }

    public static boolean postForm(String url, Map<String, String> params) throws IOException {
        r<String> f = r.a();
        // method 1: POST
        HeadersStringRequest request = new HeadersStringRequest(1, url, params, f, f);
        f.a(RequestHelper.addToQueue(request, Http.class));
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

    /**
     * Sends DELETE; API errors become a StatusCodeException carrying the meta code.
     */
    public static boolean delete(String url) throws IOException {
        r<JSONObject> f = r.a();
        // method 3: DELETE
        InstagramJsonRequest request = new InstagramJsonRequest(3, url, null, f, f);
        f.a(RequestHelper.addToQueue(request, Http.class));
        try {
            f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            if (cause instanceof ApiException) {
                ApiException apiException = (ApiException) cause;
                AppLog.error(apiException.toString());
                throw new StatusCodeException(
                        apiException.getMeta().code,
                        apiException.getMeta().toString());
            }
            if (cause instanceof IOException)
                throw (IOException) cause;
        }
        // Returns true even after an interrupt or an unmatched error, so true does not prove the
        // delete happened.
        return true;
    }

    /**
     * Loads a bitmap with no size limit, since both maximums are 0; returns null on interrupt.
     */
    public static Bitmap getBitmap(String url) throws IOException {
        r<Bitmap> f = r.a();
        com.a.a.a.n request = new com.a.a.a.n(url, f, 0, 0, null, null);
        f.a(RequestHelper.addToQueue(request, Http.class));

        try {
            return f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            if (cause instanceof IOException)
                throw (IOException) cause;
        }
        return null;
    }
}
