package net.garsatix.instaroid.io;

import com.a.a.af;

import net.garsatix.instaroid.io.model.Meta;

/**
 * Raised for 400 responses of the two OAuth error types.
 */
public class AccessTokenException extends ApiException {

    public AccessTokenException(Meta meta, af e) {
        super(meta, e);
    }

}
