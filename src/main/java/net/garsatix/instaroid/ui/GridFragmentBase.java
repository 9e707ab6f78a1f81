package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.garsatix.instaroid.R;

/**
 * A one-page list of T from loader 0, shown through the adapter createAdapter makes; a failed
 * load shows its message in place of the empty text.
 */
public abstract class GridFragmentBase<T> extends ListHost
        implements LoaderManager.LoaderCallbacks<List<T>>, AdapterView.OnItemClickListener {

    private MediaAdapter<T> adapter;
    private View progressView;
    private TextView emptyView;

    protected abstract MediaAdapter<T> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (AbsListView) view.findViewById(android.R.id.list);
        progressView = view.findViewById(R.id.progress);
        emptyView = (TextView) view.findViewById(R.id.emptyText);
        listView.setEmptyView(emptyView);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    public AbsListView getGridView() {
        return listView;
    }

    public AbsListView getAbsListView() {
        return listView;
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        progressView.setVisibility(View.GONE);
        // The loaders deliver null only when the load failed.
        emptyView.setText(data == null ? R.string.error_loading : R.string.no_results);
        adapter.setItems(data != null ? data : Collections.<T>emptyList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick((AbsListView) parent, view, position, id);
        onListItemClick((AbsListView) parent, view, position, id);
    }

    public void onItemClick(AbsListView parent, View view, int position, long id) {
    }

    public void onListItemClick(AbsListView parent, View view, int position, long id) {
    }
}
