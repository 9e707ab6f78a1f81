/*
 * After every global layout pass, pads the activity's list down by the header's current height, so
 * the top of the list follows the header's size.
 */
package net.garsatix.instaroid.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NearActivity activity;

    PaddingLayoutListener(NearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View list = activity.findViewById(android.R.id.list);
        if (list != null) {
            list.setPadding(0, activity.headerView.getHeight(), 0, 0);
        }
    }
}
