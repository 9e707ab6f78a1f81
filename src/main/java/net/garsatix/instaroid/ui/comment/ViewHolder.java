/*
 * Holds one comment row's child views; it is stored as the row's tag so recycled rows skip the
 * findViewById lookups.
 */
package net.garsatix.instaroid.ui.comment;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ViewHolder {
    TextView nameView;
    TextView textView;
    TextView timeView;
    SimpleDraweeView imageView;
    final CommentsAdapter adapter;

    ViewHolder(CommentsAdapter adapter) {
        this.adapter = adapter;
    }
}
