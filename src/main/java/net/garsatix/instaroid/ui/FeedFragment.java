/*
 * Shows the signed-in user's feed as a grid, loaded by a CursorLoader from FeedContract with the
 * newest id first, with swipe-to-refresh and paging by scroll. requestFeedSync starts SyncService,
 * and the service reports back through UPDATE_UI broadcasts. FeedUiReceiver is registered only
 * between onResume and onPause; it stops the spinner and, once refreshPending is set by a login,
 * restarts the loader. Every load runs onCursorLoaded, which chooses between a login prompt, a
 * help text that triggers a sync, and a one-time attachment of FeedScrollListener with a
 * FeedPullCallback. ScrollResetReceiver is registered from onViewCreated to onDestroyView and can
 * detach that listener.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.provider.FeedContract;
import net.garsatix.instaroid.service.FeedDataSyncer;
import net.garsatix.instaroid.service.FeedSyncerFactory;
import net.garsatix.instaroid.service.SyncService;
import net.garsatix.instaroid.service.UiUpdateReceiver;
import net.garsatix.instaroid.ui.media.ListAdapterHost;
import net.garsatix.instaroid.util.DeviceUtils;

public class FeedFragment extends GridListFragment {

	/**
	 * Null until onViewCreated, which is why setRefreshing checks it first.
	 */
	private SwipeRefreshLayout refreshLayout;
	private BroadcastReceiver updateReceiver;
	private ScrollResetReceiver feedbackReceiver;
	private UiUpdateReceiver pullReceiver;
	/**
	 * Set by a successful login in onActivityResult; FeedUiReceiver clears it and restarts the
	 * loader when the next sync-finished broadcast arrives.
	 */
	boolean refreshPending;
	/**
	 * onCursorLoaded runs on every reload, and this flag keeps it from adding a second scroll
	 * listener or registering pullReceiver twice; logout and onDestroyView reset it.
	 */
	private boolean scrollListenerAttached;

	final void setRefreshing(boolean refreshing) {
		if (refreshLayout != null) refreshLayout.setRefreshing(refreshing);
	}

	/**
	 * Does nothing while logged out; otherwise the spinner shows before the service starts and
	 * stays until a sync-finished broadcast or the pull callback turns it off.
	 */
	final void requestFeedSync() {
		if (Session.isLoggedIn()) {
			setRefreshing(true);
			Intent intent = new Intent(getActivity(), SyncService.class);
			intent.setAction("net.garsatix.instaroid.FEED_SYNC_ACTION");
			getActivity().startService(intent);
	    }
	}
	
	@Override
	public AbsListView getListView() {
		// getGridView casts the base list view, so the fragment_feeds layout must hold a GridView
		// or this throws ClassCastException.
		return getGridView();
	}

	@Override
	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		super.onCursorLoaded(loader, cursor);

		if (cursor != null) {
			// With this URI set, a change notified on FeedContract.CONTENT_URI, such as rows
			// written by a sync, makes the loader reload and call this method again.
			cursor.setNotificationUri(getActivity().getContentResolver(), FeedContract.CONTENT_URI);
		}
		
		// Logged out shows a login prompt; logged in with no rows shows help text and starts a
		// sync; otherwise paging by scroll is enabled once per login and view.
		if (!Session.isLoggedIn()) {
			// After a logout: no swipe, and scroll paging is set up again at the next login (the
			// end of the last feed may have detached the scroll listener).
			refreshLayout.setEnabled(false);
			if (pullReceiver != null) {
				getActivity().unregisterReceiver(pullReceiver);
				pullReceiver = null;
			}
			scrollListenerAttached = false;
			// The grid is passed as parent only for layout params (attach is false); the view then
			// replaces whatever the FrameLayout empty view held.
			View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_login, getGridView(), false);
			emptyView.findViewById(R.id.login).setOnClickListener(new LoginButtonListener(this));
			FrameLayout layout = (FrameLayout)getGridView().getEmptyView();
			layout.removeAllViews();
			layout.addView(emptyView);
		} else if (getFeedAdapter().getCount() < 1) {
			// The empty view's old children are removed first, so repeated empty loads never stack
			// help texts.
			TextView emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empty_text, getGridView(), false);
			emptyView.setText(R.string.feed_help_message);
			ViewGroup vg = (ViewGroup) getGridView().getEmptyView();
			vg.removeAllViews();
			vg.addView(emptyView);
			requestFeedSync();
		} else {
			if (!scrollListenerAttached) {
				// One callback is shared by the scroll listener and pullReceiver, so both drive
				// the same swipe spinner.
				FeedPullCallback pullCallback = new FeedPullCallback(this);
				getGridView().setOnScrollListener(new FeedScrollListener(getActivity(), pullCallback));
				// The end of each sync ends the loading that a scroll started.
				pullReceiver = new UiUpdateReceiver(pullCallback, null);
				getActivity().registerReceiver(pullReceiver,
						new IntentFilter("net.garsatix.instaroid.UPDATE_UI"));
				scrollListenerAttached = true;
			}
		}
	}
	
	@Override
	public void onListItemClick(AbsListView parent, View view, int position, long id) {
		super.onListItemClick(parent, view, position, id);
		// Only hosts that implement ListAdapterHost react; they get the clicked position and this
		// fragment's adapter.
		if (getActivity() instanceof ListAdapterHost) {
			((ListAdapterHost)getActivity()).
				openPager(position, getFeedAdapter());
		}
	}
	
	@Override
	public ListAdapter getListAdapter() {
		return getFeedAdapter();
	}
	
	@Override
	protected CursorAdapter createCursorAdapter() {
		// Delegates to createAdapter so a subclass can supply the adapter; getFeedAdapter casts to
		// MediaCursorAdapter, so an override must return one.
		return createAdapter();
	}
	
	@Override
	public CursorAdapter getCursorAdapter() {
		return getFeedAdapter();
	}

	protected MediaCursorAdapter createAdapter() {
		return new MediaCursorAdapter(getActivity(), null);
	}
	
	public MediaCursorAdapter getFeedAdapter() {
		return (MediaCursorAdapter) super.getCursorAdapter();
	}

	public GridView getGridView() {
		return (GridView) super.getListView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Code 1 is the one LoginButtonListener passes to Navigator.startLogin.
		case 1: // login request
			// RESULT_FIRST_USER means login succeeded: swipe is enabled, the list hides until the
			// sync finishes, and the loader restarts then.
			if (resultCode == Activity.RESULT_FIRST_USER) {
				if (refreshLayout != null) refreshLayout.setEnabled(Session.isLoggedIn());
				refreshPending = true;
				setListShown(false);
				requestFeedSync();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection is applied, and the loader id and args are ignored; rows come back sorted
        // by descending id.
        return new CursorLoader(getActivity(),
        		FeedContract.CONTENT_URI,
                FeedContract.PROJECTION,
                null,
                null,
                "id DESC");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_feeds, container, false);
	}
	
	@Override
	public void onDestroyView() {
		// feedbackReceiver is registered again in each onViewCreated, so every view must
		// unregister its own.
		if (feedbackReceiver != null)
			getActivity().unregisterReceiver(feedbackReceiver);
		if (pullReceiver != null)
			getActivity().unregisterReceiver(pullReceiver);
		// A new view gets its own scroll listener and receiver.
		pullReceiver = null;
		scrollListenerAttached = false;
		super.onDestroyView();
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object object) {
		// The raw-typed callback is forwarded to onCursorLoaded through unchecked casts.
		onCursorLoaded((Loader<Cursor>)loader, (Cursor)object);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Nulled so that a second onPause without an onResume in between does not unregister
		// twice, which would throw IllegalArgumentException.
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		updateReceiver = new FeedUiReceiver(this);
		getActivity().registerReceiver(updateReceiver,
				new IntentFilter("net.garsatix.instaroid.UPDATE_UI"));
		
		// Restores the spinner for a sync that started while the fragment was paused and missed
		// the started broadcast.
		if (FeedDataSyncer.isRunning()) {
			setRefreshing(true);
		}
		if (Session.isLoggedIn()) {
			// On resume a sync starts only when the feed syncer reports one is due.
			if (FeedSyncerFactory.create(getActivity()).isDue()) {
				requestFeedSync();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		refreshLayout = SwipeRefreshFactory.create(view);
		// Swipe works only when logged in; onCursorLoaded turns it off after a logout and
		// onActivityResult turns it back on after a login.
		refreshLayout.setEnabled(Session.isLoggedIn());
		refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));

		feedbackReceiver = new ScrollResetReceiver(getGridView());
		getActivity().registerReceiver(feedbackReceiver,
				new IntentFilter("net.garsatix.instaroid.FEEDBACK_ACTION"));

		GridView gridView = getGridView();
		// The calculator gives both the column count and the item width handed to the adapter, so
		// cell size matches the column layout.
		GridColumnsCalculator calculator = new GridColumnsCalculator(getActivity());

		gridView.setNumColumns(calculator.getColumnCount());
		getFeedAdapter().setItemSize(calculator.getItemWidth());

		// Before Honeycomb the grid is given the dark holo selector drawable explicitly.
		if (!DeviceUtils.hasHoneycomb()) {
			gridView.setSelector(getResources().getDrawable(R.drawable.abc_list_selector_holo_dark));
		}
	}
	
}
