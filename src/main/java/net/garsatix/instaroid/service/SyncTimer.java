/*
 * Stores the time of the last sync for each key in one private SharedPreferences file and tells
 * whether that key's interval has passed. The stored key is key + "_time", so the feed, likes and
 * popular timers share the file without clashing. markSynced writes the current time and isDue
 * compares against it.
 */
package net.garsatix.instaroid.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class SyncTimer {

    private Context context;
    private String key;
    /**
     * The 60-second default is always overwritten by the constructor.
     */
    private int intervalMillis = 60 * 1000;

    public SyncTimer(Context context, String key, int intervalSeconds) {
        this.context = context;
        this.key = key;
        // 600 seconds becomes 600000 ms.
        this.intervalMillis = intervalSeconds * 1000;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("FeedSyncer", Context.MODE_PRIVATE);
    }

    private String timeKey() {
        return key + "_time";
    }

    public void markSynced() {
        SharedPreferences pref = getPreferences();

        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(timeKey(),
                Calendar.getInstance().getTimeInMillis());
        // apply writes to disk in the background; the in-memory value is visible at once to isDue.
        editor.apply();
    }

    public boolean isDue() {
        SharedPreferences pref = getPreferences();

        long last = pref.getLong(timeKey(), 0);
        // A missing key reads as 0, so a key that was never synced is due. With an interval of
        // 600000, last 1000 and now 601001, the gap 600000 is not greater, so it is not yet due.
        return Calendar.getInstance().getTimeInMillis() - last > intervalMillis;
    }
}
