/*
 * Turns ListLoader's loading-started and loading-finished calls into FeedFragment's swipe spinner
 * on and off; loadMore always returns false.
 */
package net.garsatix.instaroid.ui;

import net.garsatix.common.ListLoader;

class FeedPullCallback extends ListLoader {

	final FeedFragment feedFragment;
	
	FeedPullCallback(FeedFragment feedFragment) {
		this.feedFragment = feedFragment;
	}

	@Override
	public void onLoadingStarted() {
		feedFragment.setRefreshing(true);
	}

	@Override
	public void onLoadingFinished() {
		feedFragment.setRefreshing(false);
	}

	@Override
	public boolean loadMore() {
		return false;
	}

}
