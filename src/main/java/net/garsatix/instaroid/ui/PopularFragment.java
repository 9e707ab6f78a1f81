package net.garsatix.instaroid.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.provider.FeedContract;
import net.garsatix.instaroid.provider.PopularContract;
import net.garsatix.instaroid.ui.media.ListAdapterHost;

/**
 * Grid of the popular media that the sync stored.
 */
public class PopularFragment extends GridListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The popular sync runs from the start screen, not by swiping.
        SwipeRefreshFactory.create(view).setEnabled(false);
        GridColumnsCalculator calculator = new GridColumnsCalculator(getActivity());
        ((GridView) getListView()).setNumColumns(calculator.getColumnCount());
        getPopularAdapter().setItemSize(calculator.getItemWidth());
    }

    @Override
    protected CursorAdapter createCursorAdapter() {
        return new MediaCursorAdapter(getActivity(), null);
    }

    private MediaCursorAdapter getPopularAdapter() {
        return (MediaCursorAdapter) getCursorAdapter();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), PopularContract.MEDIA_URI, FeedContract.PROJECTION, null, null, "id DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public void onListItemClick(AbsListView parent, View view, int position, long id) {
        if (getActivity() instanceof ListAdapterHost) {
            ((ListAdapterHost) getActivity()).openPager(position, getPopularAdapter());
        }
    }
}
