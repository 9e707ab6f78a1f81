/*
 * Grid adapter for near media that binds each item through a MediaGridBinder. It reports no items
 * until the cell size is set, so the grid stays empty until its width is known. Item ids are
 * simply the positions.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.garsatix.instaroid.io.model.Media;

class NearMediaAdapter extends MediaAdapter<Media> {
    private final MediaGridBinder binder = new MediaGridBinder(0, getInflater());

    public NearMediaAdapter(Context context) {
        super(context);
    }

    public void setItemSize(int itemSize) {
        binder.setItemSize(itemSize);
    }

    @Override
    public int getCount() {
        return !binder.hasItemSize()? 0
                : super.getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Media m = getItem(position);
        return binder.bindMedia(m, convertView, parent);
    }


}
