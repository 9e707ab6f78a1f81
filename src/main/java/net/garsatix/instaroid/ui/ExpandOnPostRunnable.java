package net.garsatix.instaroid.ui;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * Expands the search item once its view is attached and puts the saved query back in it.
 */
class ExpandOnPostRunnable implements Runnable {
    final TagSearchActivity activity;
    final MenuItem searchItem;

    ExpandOnPostRunnable(TagSearchActivity activity, MenuItem searchItem) {
        this.activity = activity;
        this.searchItem = searchItem;
    }

    @Override
    public void run() {
        MenuItemCompat.expandActionView(searchItem);
        activity.searchView.setQuery(activity.query, false);
        activity.searchView.clearFocus();
    }
}
