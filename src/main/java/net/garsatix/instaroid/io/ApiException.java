/*
 * Carries the meta block of an API error reply along with the HTTP response of the Volley error it
 * replaces. forMeta picks the subclass, so callers can catch token and permission failures
 * separately.
 */
package net.garsatix.instaroid.io;

import com.android.volley.VolleyError;

import net.garsatix.instaroid.io.model.Meta;

public class ApiException extends VolleyError {

    private Meta meta;

    ApiException(Meta meta, VolleyError e) {
        super(e.networkResponse);
        this.meta = meta;
    }

    public static VolleyError forMeta(Meta meta, VolleyError e) {
        // Only code 400 is split by type; e.g. 400 with OAuthParameterException gives
        // AccessTokenException.
        if (meta.code == 400) {
            if ("APINotAllowedError".equals(meta.error_type)) {
                return new APINotAllowedException(meta, e);
            } else if ("OAuthAccessTokenException".equals(meta.error_type)) {
                return new AccessTokenException(meta, e);
            } else if ("OAuthParameterException".equals(meta.error_type)) {
                return new AccessTokenException(meta, e);
            }
        }
        return new ApiException(meta, e);
    }

    public Meta getMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return super.toString() + meta.toString();
    }
}
