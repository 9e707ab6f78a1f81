/*
 * On pull-to-refresh, calls LikesFragment.requestLikesSync, which does nothing while logged out.
 */
package net.garsatix.instaroid.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class LikesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
    final LikesFragment likesFragment;

	LikesRefreshListener(LikesFragment likesFragment) {
		this.likesFragment = likesFragment;
	}

	@Override
	public void onRefresh() {
		likesFragment.requestLikesSync();
	}
}
