package net.garsatix.instaroid.io;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * String request that sends caller-supplied form parameters and remembers the HTTP status of the last
 * parsed response.
 */
public class HeadersStringRequest extends StringRequest {

    private Map<String, String> params;
    private int statusCode;

    public HeadersStringRequest(int method, String url, Map<String, String> params,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Status is captured before the parent parses the body, so isSuccessful reflects this
        // response even if parsing later fails.
        statusCode = response.statusCode;
        return super.parseNetworkResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns the map given to the constructor as is; null here means no parameters were
        // supplied.
        return params;
    }

    /**
     * Only 200 counts as success; other 2xx codes such as 201 or 204 return false, as does the
     * default 0 before any response.
     */
    public boolean isSuccessful() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

}
