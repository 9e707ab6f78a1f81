package net.garsatix.instaroid.io;

import com.a.a.af;

import net.garsatix.instaroid.io.model.Meta;

/**
 * Raised for meta code 400 with error type APINotAllowedError.
 */
public class APINotAllowedException extends ApiException {

    public APINotAllowedException(Meta meta, af e) {
        super(meta, e);
    }

}
