/*
 * Builds or reuses a square grid cell for one Media. New cells are inflated, sized, and given a
 * GridItemHolder tag that caches their child views. The item size must be set before cells are
 * created, because only new cells get applySize.
 */
package net.garsatix.instaroid.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.util.ImageLoader;
import net.garsatix.instaroid.io.model.Media;

public class MediaGridBinder {
    private int itemSize;
    private final LayoutInflater inflater;

    public MediaGridBinder(int itemSize, LayoutInflater inflater) {
        this.itemSize = itemSize;
        this.inflater = inflater;
    }

    public View bindMedia(Media m, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.image_grid_item, parent, false);
            view.setTag(GridItemHolder.fromView(view));
            // Only new views are sized. Recycled views keep the size set when they were inflated,
            // so a later setItemSize does not resize them.
            applySize(view);
        } else {
            view = convertView;
        }

        GridItemHolder holder = (GridItemHolder)view.getTag();
        holder.videoBadge.setVisibility(m.isVideo()? View.VISIBLE : View.GONE);
        ImageLoader.load(holder.image, m.getLowResolutionImageUrl());

        return view;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void applySize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
    }

    public boolean hasItemSize() {
        return itemSize > 0;
    }
}
