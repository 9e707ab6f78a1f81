/*
 * Shows paged Media in a GridView with swipe-to-refresh, on top of PagedListFragment. When the
 * view is created, it sizes the columns and items from GridColumnsCalculator and hands the item
 * width to MediaGridAdapter; a swipe restarts the loader. Each delivered result or error stops the
 * refresh spinner. When the hosting activity is a ListAdapterHost, it is told about loaded items
 * and item clicks.
 */
package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.List;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.ui.media.ListAdapterHost;
import net.garsatix.instaroid.util.DeviceUtils;

public abstract class MediaGridFragment extends PagedListFragment implements SwipeRefreshLayout.OnRefreshListener {

    private int columnCount;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public AbsListView getListView() {
        return getGridView();
    }

    @Override
    public void deliverResult(Loader loader, List data) {
        super.deliverResult(loader, data);
        // Stops the spinner after any delivery; error deliveries also reach showError below, which
        // stops it too.
        setRefreshing(false);

        if (getActivity() instanceof ListAdapterHost) {
            ((ListAdapterHost) getActivity()).onItemsLoaded();
        }
    }

    @Override
    public void onItemClick(AbsListView parent, View clickedView, int position, long id) {
        super.onItemClick(parent, clickedView, position, id);

        if (getActivity() instanceof ListAdapterHost) {
            ((ListAdapterHost)getActivity()).openPager(position, getMediaAdapter());
        }
    }

    @Override
    protected void showError(BaseListLoader baseLoader) {
        super.showError(baseLoader);
        setRefreshing(false);
    }

    @Override
    public ListAdapter getListAdapter() {
        return getMediaAdapter();
    }

    protected void setSwipeEnabled(boolean enabled) {
        // swipeRefresh is set only in onViewCreated, so calls made before then are ignored.
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enabled);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    @Override
    protected MediaAdapter<Media> createAdapter() {
        return new MediaGridAdapter(getActivity(), this);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public GridView getGridView() {
        return (GridView) super.getListView();
    }

    public MediaGridAdapter getMediaAdapter() {
        return (MediaGridAdapter) super.getListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_default_grid, viewGroup, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Routes the loader callback through deliverResult, so this class's override, with its
        // spinner and host handling, runs.
        deliverResult(loader, (List) data);
    }

    @Override
    public void onRefresh() {
        // A swipe restarts loader 0 from scratch rather than forcing the next page.
        restartLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = SwipeRefreshFactory.create(view);
        swipeRefresh.setOnRefreshListener(this);

        GridView listView = getGridView();
        GridColumnsCalculator calculator = new GridColumnsCalculator(getActivity());
        // Column count and item width come from one calculator, so the cell size matches the grid;
        // setting the item size is also what lets the adapter report a non-zero count.
        listView.setNumColumns(calculator.getColumnCount());
        columnCount = calculator.getColumnCount();
        getMediaAdapter().setItemSize(calculator.getItemWidth());

        if (!DeviceUtils.isLollipop()) {
            listView.setSelector(getResources().getDrawable(R.drawable.abc_list_selector_holo_dark));
        }
    }
}
