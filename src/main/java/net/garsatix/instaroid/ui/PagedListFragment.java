/*
 * Base list fragment that loads items page by page through loader 0 and shows either the list or
 * an error panel. Results arrive through onLoadFinished and deliverResult, which picks the error
 * view when the loader has an error and no data, and otherwise hands the list to the adapter.
 * Scrolling near the end calls loadNextPage, which restarts the loader when the adapter is empty
 * and otherwise forces another load; loadingNextPage blocks repeat calls until a result arrives.
 * The ErrorView's retry button calls retry, which clears the adapter and reloads.
 */
package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.util.List;

import net.garsatix.instaroid.R;

public abstract class PagedListFragment<D> extends ListFragmentBase implements AbsListView.OnScrollListener, ItemListener, LoaderManager.LoaderCallbacks<List<D>> {

    private ErrorView errorView;
    // Set from the start of a next page's load until its result, so scrolling does not start it
    // again.
    private boolean loadingNextPage;

    private void showData(List<D> data) {
        getListView().setVisibility(View.VISIBLE);
        errorView.hide();
        setAdapterData(data);
        onListDataChanged();

        // The list is shown with animation only while the fragment is resumed.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    private void setAdapterData(List<D> data) {
        MediaAdapter<D> mediaAdapter = (MediaAdapter<D>) getListAdapter();
        mediaAdapter.setItems(data);
        mediaAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void deliverResult(Loader<List<D>> loader, List<D> data) {
        BaseListLoader<List<D>> baseLoader = (BaseListLoader<List<D>>) loader;
        // Cleared on every delivery, success or error, so scrolling can request the next page
        // again.
        loadingNextPage = false;
        // Non-null data is shown even if the loader also holds an error.
        if (baseLoader.hasError() && data == null) {
            showError(baseLoader);
        } else {
            showData(data);
        }
    }

    protected abstract MediaAdapter<D> createAdapter();

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // Only BaseMoreListAdapter is accepted, since refresh and loadNextPage cast the adapter to
        // it.
        if (!(adapter instanceof BaseMoreListAdapter)) {
            throw new IllegalArgumentException("adapter must be BaseMoreListAdapter type");
        }
        super.setListAdapter(adapter);
    }

    protected void showError(BaseListLoader<List<D>> baseLoader) {
        setListShownNoAnimation(true);
        errorView.showError(baseLoader.getError());
    }

    public void retry() {
        refresh(false);
    }

    public void refresh(boolean force) {
        // Unless forced, nothing happens once the loader reports complete, which includes the case
        // where the fragment is not added or has no loader 0.
        if (!isComplete() || force) {
            BaseMoreListAdapter adapter = (BaseMoreListAdapter)getListAdapter();
            adapter.clear();
            adapter.notifyDataSetInvalidated();
            loadNextPage();
        }
    }

    @Override
    public boolean isComplete() {
        // When the fragment is not attached or has no loader, the defaults are complete true,
        // hasMore false and hasError false, and each of these blocks paging in onScroll.
        if (isAdded()) {
            Loader loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                return ((BaseListLoader)loader).isComplete();
            }
        }
        return true;
    }

    @Override
    public boolean hasMore() {
        if (isAdded()) {
            Loader loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                return ((HasMoreItems)loader).hasMore();
            }
        }
        return false;
    }

    @Override
    public boolean hasError() {
        if (isAdded()) {
            Loader loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                // onScroll stops paging while the loader holds an error.
                return ((BaseListLoader)loader).hasError();
            }
        }
        return false;
    }

    @Override
    public void loadNextPage() {
        if (isAdded()) {
            Loader loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                // With an empty adapter, the list is hidden and the loader restarted; otherwise
                // forceLoad fetches the next page on the same loader.
                if (((BaseMoreListAdapter)getListAdapter()).getDataCount() < 1) {
                    setListShown(false);
                    restartLoading();
                } else {
                    loadingNextPage = true;
                    loader.forceLoad();
                }
            }
        }
    }

    protected void restartLoading() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListShown(false);
        // Creates or reconnects loader 0; every other method looks the loader up by this id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<List<D>> loader, List<D> data) {
        deliverResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<D>> loader) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row reaches the second-to-last item. For example, first 10 +
        // visible 8 >= total 19 - 1. visibleItemCount 0 is skipped because it occurs before
        // layout. Nothing starts while the next page is loading.
        if (!isComplete() && hasMore() && visibleItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount -1 && !hasError() && !loadingNextPage) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.no_results));
        getListView().setOnScrollListener(this);
        // The adapter and error view are created here, so showData, showError and the paging
        // methods must not run before onViewCreated.
        setListAdapter(createAdapter());
        errorView = new ErrorView(getView().findViewById(R.id.failContainer), new FragmentRetryListener(this));
    }
}
