package net.garsatix.instaroid.ui.media;

import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;

/**
 * Creates the pager adapter for showWithFactory; this default builds a plain
 * FragmentListPagerAdapter, and subclasses can return another kind.
 */
class MediaPagerAdapterFactory {

    public FragmentListPagerAdapter createAdapter(FragmentManager fm, ListAdapter adapter) {
        return new FragmentListPagerAdapter(fm, adapter);
    }

}
