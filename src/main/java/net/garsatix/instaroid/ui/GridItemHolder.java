/*
 * Holds the image and video badge views of one grid item, found once by fromView. MediaGridBinder
 * stores the holder as the view's tag and reuses it when the view is recycled.
 */
package net.garsatix.instaroid.ui;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import net.garsatix.instaroid.R;

public class GridItemHolder {
    public SimpleDraweeView image;
    public View videoBadge;

    public static GridItemHolder fromView(View v) {
        GridItemHolder holder = new GridItemHolder();
        holder.image = (SimpleDraweeView) v.findViewById(R.id.img);
        holder.videoBadge = v.findViewById(R.id.video);

        return holder;
    }

}
