package net.garsatix.instaroid.io;

import com.a.a.aa;
import com.a.a.af;
import com.a.a.z;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Wraps the raw error body text as the exception message.
 */
public class ErrorMessageRequest<T> extends GsonRequest<T> {

    public ErrorMessageRequest(
            String url, Class<T> clazz, Map<String, String> headers,
            aa<T> listener, z errorListener) {
        super(url, clazz, headers, listener, errorListener);
    }

    @Override
    protected af a(af e) {
        com.a.a.n response = e.a;
        if (response == null)
            return super.a(e);

        String data;
        try {
            data = new String(response.b, com.a.a.a.j.a(response.c));
            // The whole body, in any format, becomes the message.
            return new MessageException(data);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return super.a(e);
        }
    }
}
