/*
 * On pull-to-refresh, calls FeedFragment.requestFeedSync, which does nothing while logged out.
 */
package net.garsatix.instaroid.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
    final FeedFragment feedFragment;

	FeedRefreshListener(FeedFragment feedFragment) {
		this.feedFragment = feedFragment;
	}

	@Override
	public void onRefresh() {
		feedFragment.requestFeedSync();
	}
}
