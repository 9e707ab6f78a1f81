package net.garsatix.instaroid.ui.media;

import android.view.View;

/**
 * Sets the given view to VISIBLE when run; closePager posts it to bring R.id.content back after closing
 * the pager.
 */
final class ViewShowRunnable implements Runnable {
    final View view;

    ViewShowRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
