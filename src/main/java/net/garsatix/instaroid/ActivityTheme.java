package net.garsatix.instaroid;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;

/**
 * Chrome shared by the list screens: an Up button in the action bar while the screen lives.
 */
public class ActivityTheme {

    public static void apply(Activity activity) {
        ((ActionBarActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static void release(Activity activity) {
        ((ActionBarActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
