package net.garsatix.instaroid.ui;

import android.support.v7.widget.SearchView;

/**
 * A submitted query is kept as a recent suggestion and searched.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final TagSearchActivity activity;

    SearchQueryListener(TagSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.saveRecentQuery(query);
        activity.searchTag(query);
        activity.searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
