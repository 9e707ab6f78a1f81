/*
 * Writes messages to the Android log at info, debug or error level, all under one fixed tag.
 */
package net.garsatix.instaroid;

import android.util.Log;

public class AppLog {

    private static final String TAG = "Instaroid";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void logError(Throwable t) {
        // Uses the throwable's own message as the log text and appends its stack trace.
        Log.e(TAG, t.getMessage(), t);
    }
}
