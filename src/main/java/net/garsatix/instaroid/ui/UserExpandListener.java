package net.garsatix.instaroid.ui;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * The screen is its search: collapsing the search field leaves it.
 */
class UserExpandListener implements MenuItemCompat.OnActionExpandListener {
    final UserSearchActivity activity;

    UserExpandListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.finish();
        return true;
    }
}
