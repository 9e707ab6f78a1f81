/*
 * Fragment that shows the list from loader 0 in the adapter made by createAdapter. Progress hides
 * the list until the first result, and then the adapter is filled and the scroll position
 * restored.
 */
package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.List;

import net.garsatix.instaroid.R;

/**
 * A one-page list of T from loader 0, shown through the adapter createAdapter makes; a failed
 * load shows its message in place of the empty text.
 */
public abstract class GridFragmentBase<T> extends ListFragmentBase
        implements LoaderManager.LoaderCallbacks<List<T>> {

    protected abstract MediaAdapter<T> createAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super, which finds the list view that setListAdapter attaches the adapter
        // to.
        setListAdapter(createAdapter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the progress view and hides the empty text until onLoadFinished runs.
        setListShown(false);
        getLoaderManager().initLoader(0, null, this);
    }

    public AbsListView getGridView() {
        return listView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        // The loaders deliver null only when the load failed.
        setEmptyText(getString(data == null ? R.string.error_loading : R.string.no_results));
        // The cast holds because the adapter set in onViewCreated came from createAdapter.
        MediaAdapter<T> adapter = (MediaAdapter<T>) getListAdapter();
        adapter.setItems(data != null ? data : Collections.<T>emptyList());
        adapter.notifyDataSetChanged();
        // Restores the saved scroll position now that the items are in place.
        onListDataChanged();
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // super runs the onItemClick hook first, so each click reaches both that hook and
        // onListItemClick.
        super.onItemClick(parent, view, position, id);
        onListItemClick((AbsListView) parent, view, position, id);
    }

    public void onListItemClick(AbsListView parent, View view, int position, long id) {
    }
}
