package net.garsatix.instaroid.ui;

import android.support.v7.widget.SearchView;

/**
 * A submitted query is kept as a recent suggestion and searched.
 */
class UserQueryListener implements SearchView.OnQueryTextListener {
    final UserSearchActivity activity;

    UserQueryListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.saveRecentQuery(query);
        activity.searchUser(query);
        activity.searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
