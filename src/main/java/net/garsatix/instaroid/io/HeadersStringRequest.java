package net.garsatix.instaroid.io;

import com.a.a.a.s;
import com.a.a.aa;
import com.a.a.a_2;
import com.a.a.n;
import com.a.a.y;
import com.a.a.z;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * String request that sends caller-supplied headers and remembers the HTTP status of the last
 * parsed response.
 */
public class HeadersStringRequest extends s {

    private Map<String, String> headers;
    private int statusCode;

    public HeadersStringRequest(int method, String url, Map<String, String> headers,
                                aa<String> listener, z errorListener) {
        super(method, url, listener, errorListener);
        this.headers = headers;
    }

    @Override
    protected y<String> a(n response) {
        // Status is captured before the parent parses the body, so isSuccessful reflects this
        // response even if parsing later fails.
        statusCode = response.a;
        return super.a(response);
    }

    @Override
    protected Map<String, String> o() throws a_2 {
        // Returns the map given to the constructor as is; null here means no extra headers were
        // supplied.
        return headers;
    }

    /**
     * Only 200 counts as success; other 2xx codes such as 201 or 204 return false, as does the
     * default 0 before any response.
     */
    public boolean isSuccessful() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

}
