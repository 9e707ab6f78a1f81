package net.garsatix.instaroid.ui;

import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import net.garsatix.instaroid.util.Analytics;

/**
 * Base of every screen: analytics calls, and Up in the action bar goes to navigateUp.
 */
public class BaseActivity extends ActionBarActivity {

    public void trackPageView(String path) {
        Analytics.trackPageView(path);
    }

    public void sendRequest(String category, String action, String label, Long value) {
        Analytics.trackEvent(category, action, label, value);
    }

    protected void navigateUp() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
