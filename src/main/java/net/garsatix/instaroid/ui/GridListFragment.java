/*
 * Grid fragment whose subclass supplies the cursor adapter and the callbacks that create loader 0,
 * passing each loaded cursor to onCursorLoaded. The setup in onViewCreated must finish before
 * onActivityCreated starts the loader, because results go straight to the adapter and the progress
 * view.
 */
package net.garsatix.instaroid.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import net.garsatix.instaroid.R;

/**
 * A grid over the cursor of loader 0; the grid's empty view is the FrameLayout android.R.id.empty.
 */
public abstract class GridListFragment extends ListHost
        implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    private CursorAdapter cursorAdapter;
    private View progressView;

    protected abstract CursorAdapter createCursorAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (AbsListView) view.findViewById(android.R.id.list);
        progressView = view.findViewById(R.id.progress);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        cursorAdapter = createCursorAdapter();
        listView.setAdapter(cursorAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader that survived a configuration change and redelivers its last
        // cursor instead of querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    public CursorAdapter getCursorAdapter() {
        return cursorAdapter;
    }

    public ListAdapter getListAdapter() {
        return cursorAdapter;
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor leaves the old cursor open, since the loader owns it and closes it.
        cursorAdapter.swapCursor(cursor);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        cursorAdapter.swapCursor(null);
    }

    public void setListShown(boolean shown) {
        progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    public void restartLoader() {
        // Replaces loader 0, so the query runs again through the subclass's onCreateLoader.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because this listener is set only on the AbsListView found in
        // onViewCreated.
        onListItemClick((AbsListView) parent, view, position, id);
    }

    public void onListItemClick(AbsListView parent, View view, int position, long id) {
    }
}
