package net.garsatix.instaroid.ui.media;

import android.widget.ListAdapter;

/**
 * An activity that opens a tapped media item of a list.
 */
public interface MediaClickHandler {
    void onMediaClick(int position, ListAdapter adapter);
}
