/*
 * Pages through the items of a wrapped ListAdapter, building a new ShoutoutFragment for the item
 * at each position. The cast requires every item to be a Shoutout.
 */
package net.garsatix.instaroid.ui.square;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;

import net.garsatix.instaroid.io.model.Shoutout;
import net.garsatix.instaroid.ui.media.FragmentListPagerAdapter;

public class ShoutoutPagerAdapter extends FragmentListPagerAdapter {

    public ShoutoutPagerAdapter(FragmentManager fm, ListAdapter adapter) {
        super(fm, adapter);
    }

    @Override
    public Fragment getItem(int i) {
        return ShoutoutFragment.newInstance((Shoutout)getAdapter().getItem(i));
    }
}
