package net.garsatix.instaroid.ui.media;

import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;

import net.garsatix.instaroid.ui.square.ShoutoutPagerAdapter;

/**
 * Factory used by showSquare: it returns a ShoutoutPagerAdapter, a FragmentListPagerAdapter
 * subtype, over the same list adapter.
 */
class SquarePagerAdapterFactory extends MediaPagerAdapterFactory {
    @Override
    public FragmentListPagerAdapter createAdapter(FragmentManager fm, ListAdapter adapter) {
        return new ShoutoutPagerAdapter(fm, adapter);
    }
}
