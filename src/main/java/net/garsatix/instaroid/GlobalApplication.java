/*
 * Stores the running Application in a static field when it is created and initializes Fresco, so
 * static code can reach a Context. The analytics tracker is built from that context on first
 * request, so getInstance, getContext and getTracker need onCreate to have run.
 */
package net.garsatix.instaroid;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GlobalApplication extends Application {

    private static GlobalApplication instance;
    private static Tracker tracker;

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized Tracker getTracker() {
        // Synchronized, so concurrent first calls create only one tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker(Config.ANALYTICS_ID);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }
}
