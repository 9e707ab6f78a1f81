package net.garsatix.instaroid.ui.media;

import android.widget.ListAdapter;

/**
 * Callback for an object that accepts a ListAdapter under a resource id and can be told to reset.
 */
public interface ListAdapterHost {

    public void setAdapter(int resId, ListAdapter adapter);

    public void onReset();
}
