package net.garsatix.instaroid.io;

import com.a.a.aa;
import com.a.a.af;
import com.a.a.p;
import com.a.a.r;
import com.a.a.y;
import com.a.a.z;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.io.model.InstagramResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw-typed request returning JSONObject; b() casts the result back.
 */
public class InstagramJsonRequest extends r {

    private aa<JSONObject> listener;
    private Map<String, String> headers;

    public InstagramJsonRequest(int method, String url, Map<String, String> headers,
                                aa<JSONObject> listener, z errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    protected af a(af e) {
        com.a.a.n response = e.a;
        if (response == null)
            return super.a(e);

        String json;
        try {
            json = new String(response.b, com.a.a.a.j.a(response.c));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return super.a(e);
        }

        com.google.a.j gson = new com.google.a.j();
        // Unlike InstagramGsonRequest, a syntax error from Gson is not caught here.
        InstagramResponse res = gson.a(json, InstagramResponse.class);
        if (res.meta == null) {
            AppLog.error("invalid instagram error response: " + json);
            return super.a(e);
        }

        return ApiException.forMeta(res.meta, e);
    }

    @Override
    protected y<JSONObject> a(com.a.a.n response) {
        String json;
        try {
            json = new String(response.b, com.a.a.a.j.a(response.c));
            AppLog.info(json);
            return y.a(
                    new JSONObject(json), com.a.a.a.j.a(response));
        } catch (UnsupportedEncodingException e) {
            return y.a(new p(e));
        } catch (JSONException e) {
            return y.a(new p(e));
        }
    }

    protected void deliverJsonResponse(JSONObject response) {
        listener.a(response);
    }

    @Override
    protected void b(Object response) {
        deliverJsonResponse((JSONObject) response);
    }

    @Override
    protected Map<String, String> o() throws com.a.a.a_2 {
        // Headers are used as the request parameters; null sends none.
        return headers;
    }

}
