/*
 * Marks a 400 API error whose meta error type is APINotAllowedError; forMeta creates it.
 */
package net.garsatix.instaroid.io;

import com.android.volley.VolleyError;

import net.garsatix.instaroid.io.model.Meta;

public class APINotAllowedException extends ApiException {

    public APINotAllowedException(Meta meta, VolleyError e) {
        super(meta, e);
    }

}
