/*
 * Pages through the items of a ListAdapter with one MediaInfoFragment per item. Each item is
 * turned into a string, either a JSONObject's text or a Media serialized by Gson, and passed to
 * MediaInfoFragment.newInstance. The page count is cached and recomputed only in the constructor
 * and in notifyDataSetChanged.
 */
package net.garsatix.instaroid.ui.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.ListAdapter;

import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.ui.MediaAdapter;

import org.json.JSONObject;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private static final com.google.gson.Gson gson = new com.google.gson.Gson();
    private ListAdapter adapter;
    private int count;

    public FragmentListPagerAdapter(FragmentManager fm, ListAdapter adapter) {
        super(fm);
        this.adapter = adapter;
        updateCount();
    }

    /**
     * A MediaAdapter supplies its getTotalCount as the page count; any other adapter supplies
     * getCount.
     */
    private void updateCount() {
        if (adapter instanceof MediaAdapter)
            count = ((MediaAdapter<?>) adapter).getTotalCount();
        else
            count = adapter.getCount();
    }

    protected ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {

        String data = null;

        if (adapter.getItem(position) instanceof JSONObject) {
            data = ((JSONObject) adapter.getItem(position)).toString();
        } else {
            // An item that is not a JSONObject must be a Media, or this cast throws
            // ClassCastException.
            Media media = (Media) adapter.getItem(position);
            data = gson.toJson(media, Media.class);
        }

        return MediaInfoFragment.newInstance(data);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is refreshed before the superclass is notified, so the pager sees the new size
        // when it next calls getCount.
        updateCount();
        super.notifyDataSetChanged();
    }
}
