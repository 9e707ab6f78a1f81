/*
 * FeedFragment registers this for FEEDBACK_ACTION; each broadcast removes the grid's scroll
 * listener, which ends paging by scroll on that view.
 */
package net.garsatix.instaroid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

public class ScrollResetReceiver extends BroadcastReceiver {

	private GridView gridView;
	
	public ScrollResetReceiver(GridView gridView) {
		this.gridView = gridView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		gridView.setOnScrollListener(null);
	}

}
