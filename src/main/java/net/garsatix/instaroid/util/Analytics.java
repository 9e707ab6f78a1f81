package net.garsatix.instaroid.util;

import com.google.android.gms.analytics.n;
import com.google.android.gms.analytics.o;
import com.google.android.gms.analytics.t;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.GlobalApplication;

public class Analytics {

    /**
     * Sends a screen view: sets the screen name on the tracker, then sends an app-view hit.
     */
    public static void trackPageView(String name) {
        t t = GlobalApplication.getTracker();
        t.a(name);
        t.a(new n().a());
        AppLog.info(String.format("track page view: %s", name));
    }

    public static void trackEvent(String category, String action, String label, Long value) {
        o b = new o().a(category).b(action).c(label);
        // The value is optional; null leaves it unset instead of sending zero.
        if (value != null)
            b.a(value.longValue());
        GlobalApplication.getTracker().a(b.a());
        // Concatenating with an empty string logs a null value as "null" instead of failing.
        AppLog.info(String.format("track event: %s, %s, %s, %s", category, action, label, value + ""));
    }

}
