/*
 * Turns Media items into grid cells through a MediaGridBinder, which also sizes the paging footer.
 * Until an item size is set, getCount returns zero, so the grid draws nothing before the column
 * width is known.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Media;

public class MediaGridAdapter extends BaseMoreListAdapter<Media> {

    final private MediaGridBinder binder = new MediaGridBinder(0, getInflater());

    public MediaGridAdapter(Context context, ItemListener listener) {
        super(context, listener);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Only a recycled view carrying the media id is reused; any other view is dropped, and
        // null goes to the binder.
        if (convertView != null && convertView.getId() != R.id.media) {
            convertView = null;
        }

        Media media = getItem(position);
        return binder.bindMedia(media, convertView, parent);
    }

    @Override
    protected View getPagedView(int position, View convertView, ViewGroup parent, boolean more) {
        View footer = super.getPagedView(position, convertView, parent, more);
        binder.applySize(footer);
        return footer;
    }

    public void setItemSize(int itemSize) {
        binder.setItemSize(itemSize);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if items are inserted or removed.
        return position;
    }

    @Override
    public int getCount() {
        if (!binder.hasItemSize()) {
            return 0;
        }

        return super.getCount();
    }
}
