package net.garsatix.instaroid.io;

import com.a.a.aa;
import com.a.a.ad;
import com.a.a.af;
import com.a.a.p;
import com.a.a.z;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.io.model.InstagramResponse;

/**
 * Turns error bodies with a meta block into typed ApiExceptions.
 */
public class InstagramGsonRequest<T> extends GsonRequest<T> {

    public InstagramGsonRequest(int method, String url, Class<T> clazz,
                                Map<String, String> headers, Map<String, String> extraHeaders,
                                aa<T> listener, z errorListener) {
        super(method, url, clazz, headers, extraHeaders, listener, errorListener);
    }

    public InstagramGsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                                aa<T> listener, z errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    protected af a(af e) {
        com.a.a.n response = e.a;
        // No response means a transport failure; it is left to the default handling.
        if (response == null)
            return super.a(e);

        String json;
        try {
            json = new String(response.b, com.a.a.a.j.a(response.c));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return super.a(e);
        }

        try {
            com.google.a.j gson = new com.google.a.j();
            InstagramResponse res = gson.a(json, InstagramResponse.class);
            // A valid JSON body without meta is logged and falls back to the default error.
            if (res.meta == null) {
                AppLog.error("invaild response json: " + json);
                return super.a(e);
            }
            return ApiException.forMeta(res.meta, e);
        } catch (com.google.a.aa exception) {
            // A 404 with a non-JSON body is still reported as a plain network error.
            if (response.a == 404)
                return new ad(response);
            AppLog.error("invaild response json: " + json);
            return new p(exception);
        }
    }
}
