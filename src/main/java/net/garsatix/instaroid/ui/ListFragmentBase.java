package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.garsatix.instaroid.R;

/**
 * A list fragment over the AbsListView with id android.R.id.list in its layout, with a progress
 * view, an empty text and an error mode. The list's scroll position outlives a re-creation.
 */
public class ListFragmentBase extends ListHost implements AdapterView.OnItemClickListener {

    private ListAdapter adapter;
    private View progressView;
    private TextView emptyView;
    private final ListScrollState scrollState = new ListScrollState(this);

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
        listView.setOnItemClickListener(this);
        scrollState.restoreState(savedInstanceState);
        listView.post(new FocusRestoreRunnable(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scrollState.saveState(outState);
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

    public void setListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setListShown(boolean shown) {
        setListShownNoAnimation(shown);
    }

    /**
     * While the list is not shown, the progress view takes the place of the empty text.
     */
    public void setListShownNoAnimation(boolean shown) {
        setLoading(!shown);
        if (!shown) emptyView.setVisibility(View.GONE);
    }

    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setEmptyText(CharSequence text) {
        emptyView.setText(text);
    }

    /**
     * In error mode only the error panel shows: the list, empty text and progress are hidden.
     */
    public void setErrorMode(boolean errorMode) {
        listView.setVisibility(errorMode ? View.GONE : View.VISIBLE);
        if (errorMode) {
            emptyView.setVisibility(View.GONE);
            setLoading(false);
        }
    }

    protected void onListDataChanged() {
        scrollState.restorePosition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick((AbsListView) parent, view, position, id);
    }

    public void onItemClick(AbsListView parent, View view, int position, long id) {
    }
}
