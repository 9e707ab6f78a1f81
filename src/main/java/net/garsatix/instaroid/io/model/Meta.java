package net.garsatix.instaroid.io.model;

import java.util.Locale;

/**
 * Status code and error details of a response; toString prints them as "code: N, type, message"
 * using the default locale.
 */
public class Meta {
    public int code;
    public String error_type;
    public String error_message;

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "code: %d, %s, %s", code, error_type, error_message);
    }

}
