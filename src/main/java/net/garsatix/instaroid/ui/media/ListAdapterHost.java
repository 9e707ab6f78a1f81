package net.garsatix.instaroid.ui.media;

import android.widget.ListAdapter;

/**
 * Callback for an activity that opens the media pager over a list's adapter, closes it, and is
 * told when the list's items were loaded.
 */
public interface ListAdapterHost {

    public void openPager(int position, ListAdapter adapter);

    public void closePager();

    public void onItemsLoaded();
}
