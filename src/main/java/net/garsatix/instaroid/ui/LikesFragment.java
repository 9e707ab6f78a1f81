/*
 * Shows the user's liked media as a grid loaded from LikesContract with the newest id first,
 * reusing the feed layout, projection and MediaCursorAdapter. requestLikesSync starts SyncService
 * with the likes action, and a UiTypeReceiver listens for UPDATE_UI between onResume and onPause.
 * Unlike the feed, this screen has no login prompt and no paging by scroll. Every empty load shows
 * a no-photos text and asks for a sync.
 */
package net.garsatix.instaroid.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.provider.FeedContract;
import net.garsatix.instaroid.provider.LikesContract;
import net.garsatix.instaroid.service.LikesSyncerFactory;
import net.garsatix.instaroid.service.SyncService;
import net.garsatix.instaroid.ui.media.ListAdapterHost;
import net.garsatix.instaroid.util.DeviceUtils;

public class LikesFragment extends GridListFragment {

	private SwipeRefreshLayout refreshLayout;
	private BroadcastReceiver updateReceiver;
	/**
	 * Set by a successful login in onActivityResult and left package-visible, in the same way as
	 * FeedFragment's flag, which its receiver reads and clears.
	 */
	boolean refreshPending;

	final void setRefreshing(boolean refreshing) {
		if (refreshLayout != null) refreshLayout.setRefreshing(refreshing);
	}

	/**
	 * Does nothing while logged out; otherwise it shows the spinner and starts SyncService with
	 * the likes sync action.
	 */
	final void requestLikesSync() {
		if (Session.isLoggedIn()) {
			setRefreshing(true);
			Intent intent = new Intent(getActivity(), SyncService.class);
			intent.setAction("net.garsatix.instaroid.LIKES_SYNC_ACTION");
			getActivity().startService(intent);
	    }
	}
	
	@Override
	public AbsListView getListView() {
		return getGridView();
	}

	@Override
	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		super.onCursorLoaded(loader, cursor);

		if (cursor != null) {
			// The cursor watches LikesContract.CONTENT_URI, so a notified change to likes reloads
			// the grid and runs this method again.
			cursor.setNotificationUri(getActivity().getContentResolver(), LikesContract.CONTENT_URI);
		}
		
		// Any load with zero rows replaces the empty view's content with the no-photos text and
		// calls requestLikesSync, which syncs only when logged in.
		if (getLikesAdapter().getCount() < 1) {
			TextView emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empty_text, getGridView(), false);
			emptyView.setText(R.string.no_photos);
			ViewGroup vg = (ViewGroup) getGridView().getEmptyView();
			vg.removeAllViews();
			vg.addView(emptyView);
			requestLikesSync();
		}
	}
	
	@Override
	public void onListItemClick(AbsListView parent, View view, int position, long id) {
		super.onListItemClick(parent, view, position, id);
		// Only hosts that implement ListAdapterHost open the pager, at the clicked position with
		// this adapter.
		if (getActivity() instanceof ListAdapterHost) {
			((ListAdapterHost)getActivity()).
				openPager(position, getLikesAdapter());
		}
	}
	
	@Override
	public ListAdapter getListAdapter() {
		return getLikesAdapter();
	}
	
	@Override
	protected CursorAdapter createCursorAdapter() {
		// Must stay a MediaCursorAdapter, because getLikesAdapter casts to it.
		return new MediaCursorAdapter(getActivity(), null);
	}
	
	@Override
	public CursorAdapter getCursorAdapter() {
		return getLikesAdapter();
	}

	public MediaCursorAdapter getLikesAdapter() {
		return (MediaCursorAdapter) super.getCursorAdapter();
	}

	public GridView getGridView() {
		return (GridView) super.getListView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Code 1 is the login request code, the same one FeedFragment uses.
		case 1: // login request
			// RESULT_FIRST_USER means login succeeded: the list hides until the sync reports back,
			// then the loader restarts.
			if (resultCode == Activity.RESULT_FIRST_USER) {
				refreshPending = true;
				setListShown(false);
				requestLikesSync();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The feed projection is used on the likes URI, so the same adapter type binds these rows.
        return new CursorLoader(getActivity(),
        		LikesContract.CONTENT_URI,
                FeedContract.PROJECTION,
                null,
                null,
                "id DESC");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Shares the feed layout, so getGridView's cast relies on that layout holding a GridView.
		return inflater.inflate(R.layout.fragment_feeds, container, false);
	}

	@Override
	public void onLoadFinished(Loader loader, Object object) {
		onCursorLoaded((Loader<Cursor>)loader, (Cursor)object);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
			// Nulled so that a repeated onPause does not unregister twice.
			updateReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		updateReceiver = new UiTypeReceiver(this);
		getActivity().registerReceiver(updateReceiver,
				new IntentFilter("net.garsatix.instaroid.UPDATE_UI"));
		
		if (Session.isLoggedIn()) {
			// On resume a sync starts only when the likes syncer reports one is due; unlike the
			// feed, no spinner is restored here.
			if (LikesSyncerFactory.create(getActivity()).isDue()) {
				requestLikesSync();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		refreshLayout = SwipeRefreshFactory.create(view);
		// Swipe is never disabled here, so a pull while logged out reaches requestLikesSync and
		// does nothing.
		refreshLayout.setOnRefreshListener(new LikesRefreshListener(this));

		GridView gridView = getGridView();
		GridColumnsCalculator calculator = new GridColumnsCalculator(getActivity());

		// The column count and item width come from one calculator, so cell size matches the
		// columns.
		gridView.setNumColumns(calculator.getColumnCount());
		getLikesAdapter().setItemSize(calculator.getItemWidth());
		
		// Before Honeycomb the grid is given the dark holo selector drawable explicitly.
		if (!DeviceUtils.hasHoneycomb()) {
			gridView.setSelector(getResources().getDrawable(R.drawable.abc_list_selector_holo_dark));
		}
	}
	
}
