/*
 * Starts fetching older feed items when the user scrolls near the end of a list. On each scroll
 * callback it counts the items below the visible ones, and if fewer than ten remain and the
 * ListLoader is not loading, it marks the loader as loading and sends SyncService an intent asking
 * for an older-page sync.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;

import net.garsatix.common.ListLoader;
import net.garsatix.instaroid.service.FeedDataSyncer;
import net.garsatix.instaroid.service.SyncService;

public class FeedScrollListener implements AbsListView.OnScrollListener {

    private Context context;
    private ListLoader pagingListener;

    public FeedScrollListener(Context context, ListLoader pagingListener) {
        this.context = context;
        this.pagingListener = pagingListener;
    }

    private boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: total 50, first 35, visible 8 leaves 7, which is below 10, so loading starts.
        int remains = totalItemCount - firstVisibleItem - visibleItemCount;
        return remains < 10 && !pagingListener.isLoading();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
            // Set before the intent is sent, so the frequent scroll callbacks that follow fail the
            // isLoading check while it holds.
            pagingListener.startLoading();
            Intent intent = new Intent(context, SyncService.class);
            intent.setAction("net.garsatix.instaroid.FEED_SYNC_ACTION");
            intent.putExtra("type", FeedDataSyncer.TYPE_SYNC_OLDER);
            context.startService(intent);
        }
    }
}
