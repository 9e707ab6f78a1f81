/*
 * Joins the given parts with single spaces and writes them as one debug log line.
 */
package net.garsatix.common;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public static void log(String... parts) {
        Log.d("Instaroid", TextUtils.join(" ", parts));
    }
}
