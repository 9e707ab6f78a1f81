/*
 * Marks a 400 API error reporting an OAuth token or parameter problem.
 */
package net.garsatix.instaroid.io;

import com.android.volley.VolleyError;

import net.garsatix.instaroid.io.model.Meta;

public class AccessTokenException extends ApiException {

    public AccessTokenException(Meta meta, VolleyError e) {
        super(meta, e);
    }

}
