/*
 * Sends screen views and events to the app's shared analytics tracker and logs each hit locally.
 */
package net.garsatix.instaroid.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.GlobalApplication;

public class Analytics {

    public static void trackPageView(String name) {
        Tracker t = GlobalApplication.getTracker();
        // The screen name stays set on the shared tracker, so later hits sent through it carry it
        // too.
        t.setScreenName(name);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        AppLog.info(String.format("track page view: %s", name));
    }

    public static void trackEvent(String category, String action, String label, Long value) {
        HitBuilders.EventBuilder b = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
        // A null value sends the event with no value at all, not zero.
        if (value != null)
            b.setValue(value.longValue());
        GlobalApplication.getTracker().send(b.build());
        AppLog.info(String.format("track event: %s, %s, %s, %s", category, action, label, value));
    }

}
