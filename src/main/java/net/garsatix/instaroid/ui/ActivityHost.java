/*
 * Fragment base that forwards page views and events to Analytics.
 */
package net.garsatix.instaroid.ui;

import android.support.v4.app.Fragment;

import net.garsatix.instaroid.util.Analytics;

/**
 * Base of the app's fragments, with the analytics calls.
 */
public class ActivityHost extends Fragment {

    /**
     * Despite the method's name, this records a page view for path rather than an event.
     */
    public void logEvent(String path) {
        Analytics.trackPageView(path);
    }

    public void logEvent(String category, String action, String label, long value) {
        Analytics.trackEvent(category, action, label, value);
    }

    /**
     * Takes a boxed Long, so a caller may pass null where the four-argument logEvent needs a
     * number.
     */
    public void trackEvent(String category, String action, String label, Long value) {
        Analytics.trackEvent(category, action, label, value);
    }
}
