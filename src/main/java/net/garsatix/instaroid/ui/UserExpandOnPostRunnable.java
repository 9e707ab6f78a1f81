package net.garsatix.instaroid.ui;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * Expands the search item once its view is attached and puts the saved query back in it.
 */
class UserExpandOnPostRunnable implements Runnable {
    final UserSearchActivity activity;
    final MenuItem searchItem;

    UserExpandOnPostRunnable(UserSearchActivity activity, MenuItem searchItem) {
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
