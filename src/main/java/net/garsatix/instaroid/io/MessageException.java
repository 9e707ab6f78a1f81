/*
 * A ServerError whose message is a caller-given text, such as a decoded reply body.
 */
package net.garsatix.instaroid.io;

import com.android.volley.ServerError;

public class MessageException extends ServerError {
    private String message;
    public MessageException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
