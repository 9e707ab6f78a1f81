/*
 * Activity base that hands the media-grid host callbacks to MediaActions, with itself as the
 * screen. It also routes Back and the action bar's home item.
 */
package net.garsatix.instaroid.ui;

import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListAdapter;

import net.garsatix.instaroid.ui.media.ListAdapterHost;
import net.garsatix.instaroid.ui.media.MediaActions;
import net.garsatix.instaroid.util.Analytics;

/**
 * Base of every screen: analytics calls; Up in the action bar goes to navigateUp; a media grid
 * opens the media pager, and Back closes it first.
 */
public class BaseActivity extends ActionBarActivity implements ListAdapterHost {

    public void trackPageView(String path) {
        Analytics.trackPageView(path);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        Analytics.trackEvent(category, action, label, value);
    }

    @Override
    public void openPager(int position, ListAdapter adapter) {
        MediaActions.openPager(this, position, adapter);
    }

    @Override
    public void closePager() {
        MediaActions.closePager(this);
    }

    @Override
    public void onItemsLoaded() {
        MediaActions.refresh(this);
    }

    @Override
    public void onBackPressed() {
        // When closePager returns false, nothing was closed, so only then does the usual Back run
        // and possibly finish the screen.
        if (!MediaActions.closePager(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses override this to go somewhere other than back; by default it just finishes.
     */
    protected void navigateUp() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up item; returning true stops any further handling of the
        // click.
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
