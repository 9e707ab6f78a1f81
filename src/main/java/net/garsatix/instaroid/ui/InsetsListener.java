/*
 * Applies window insets as padding whenever they change. The same padding goes on the content view
 * of the layout's activity and on the layout itself.
 */
package net.garsatix.instaroid.ui;

import android.app.Activity;
import android.graphics.Rect;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.widget.DrawInsetsFrameLayout;
import net.garsatix.instaroid.widget.InsetsCallback;

class InsetsListener implements InsetsCallback {
    final NearActivity activity;
    final DrawInsetsFrameLayout layout;

    InsetsListener(NearActivity activity, DrawInsetsFrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onInsetsChanged(Rect insets) {
        // The activity comes from the layout's context, not from the activity field, so the layout
        // must sit inside an Activity.
        Activity activity = (Activity) layout.getContext();
        activity.findViewById(R.id.content).setPadding(insets.left, insets.top, insets.right, insets.bottom);
        layout.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }
}
