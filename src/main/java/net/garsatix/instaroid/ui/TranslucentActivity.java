package net.garsatix.instaroid.ui;

import android.widget.ListAdapter;

import net.garsatix.instaroid.ui.media.ListAdapterHost;
import net.garsatix.instaroid.ui.media.MediaActions;

/**
 * A screen drawn under translucent system bars whose media grid opens the media pager; Back closes
 * the pager first.
 */
public class TranslucentActivity extends BaseActivity implements ListAdapterHost {

    @Override
    public void openPager(int position, ListAdapter adapter) {
        MediaActions.openPager(this, position, adapter);
    }

    @Override
    public void closePager() {
        MediaActions.closePager(this);
    }

    @Override
    public void onItemsLoaded() {
        MediaActions.refresh(this);
    }

    @Override
    public void onBackPressed() {
        if (!MediaActions.closePager(this)) {
            super.onBackPressed();
        }
    }
}
