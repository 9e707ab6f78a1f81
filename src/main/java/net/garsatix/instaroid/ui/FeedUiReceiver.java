/*
 * Handles UPDATE_UI broadcasts for FeedFragment: it toggles the spinner and, after a login,
 * reloads the feed once a sync ends.
 */
package net.garsatix.instaroid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FeedUiReceiver extends BroadcastReceiver {
	
	final FeedFragment feedFragment;

	FeedUiReceiver(FeedFragment feedFragment) {
		this.feedFragment = feedFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 0: sync started, 1: sync finished
		switch (intent.getIntExtra("ui_type", 0)) {
		// A broadcast without the ui_type extra reads as 0 and counts as a start; other values are
		// ignored.
		case 0:
			feedFragment.setRefreshing(true);
			break;
		case 1:
			feedFragment.setRefreshing(false);
			if (feedFragment.refreshPending) {
				// Cleared before the restart, so only the first sync-finished broadcast after a
				// login reloads.
				feedFragment.refreshPending = false;
				feedFragment.restartLoader();
			}
			break;
		}
	}
}
