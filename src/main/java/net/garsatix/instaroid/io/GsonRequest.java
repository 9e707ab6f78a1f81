package net.garsatix.instaroid.io;

import com.a.a.aa;
import com.a.a.p;
import com.a.a.r;
import com.a.a.y;
import com.a.a.z;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.garsatix.instaroid.AppLog;

/**
 * Request that parses the response body into clazz with Gson.
 */
public class GsonRequest<T> extends r<T> {
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final aa<T> listener;
    /**
     * Not final: the short constructor leaves it null, which sends only the base parameters.
     */
    private Map<String, String> extraHeaders;

    public GsonRequest(int method, String url, Class<T> clazz,
                       Map<String, String> headers, Map<String, String> extraHeaders,
                       aa<T> listener, z errorListener) {
        // Used for POST with form fields; extraHeaders are the form parameters returned by o().
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.extraHeaders = extraHeaders;
        this.listener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       aa<T> listener, z errorListener) {
        // method 0: GET
        super(0, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    protected y<T> a(com.a.a.n response) {
        try {
            String json = new String(response.b,
                    com.a.a.a.j.a(response.c));
            AppLog.info(json);

            com.google.a.j gson = new com.google.a.j();
            return y.a(
                    gson.a(json, clazz),
                    com.a.a.a.j.a(response));
        } catch (UnsupportedEncodingException e) {
            // Any decoding or JSON-syntax error becomes a parse error rather than a crash.
            AppLog.info(response + " " + e);
            return y.a(new p(e));
        } catch (com.google.a.aa e) {
            AppLog.info(response + " " + e);
            return y.a(new p(e));
        }
    }

    @Override
    protected void b(T response) {
        listener.a(response);
    }

    @Override
    public void h() {
        super.h();
    }

    @Override
    public Map<String, String> j() throws com.a.a.a_2 {
        // Custom headers, when given, replace the base headers completely.
        return headers != null ? headers : super.j();
    }

    @Override
    protected Map<String, String> o() throws com.a.a.a_2 {
        // Merges base parameters with extra ones; extra ones win on a key clash.
        if (extraHeaders == null)
            return super.o();
        Map<String, String> params = super.o();
        if (params == null)
            return extraHeaders;
        HashMap<String, String> ret = new HashMap<String, String>(params);
        ret.putAll(extraHeaders);
        return ret;
    }

}
