/*
 * An IOException whose message starts with the code, e.g. 'statusCode: 404, ...'.
 */
package net.garsatix.instaroid.io;

import java.io.IOException;

public class StatusCodeException extends IOException {
    public StatusCodeException(int statusCode, String message) {
        super(String.format("statusCode: %s, %s", statusCode, message));
    }
}
