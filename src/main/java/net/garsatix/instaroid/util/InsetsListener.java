/*
 * Applies each new set of window insets as padding to both the insets layout and the activity's
 * content view.
 */
package net.garsatix.instaroid.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.widget.DrawInsetsFrameLayout;
import net.garsatix.instaroid.widget.InsetsCallback;

final class InsetsListener implements InsetsCallback {
        final DrawInsetsFrameLayout layout;

        InsetsListener(DrawInsetsFrameLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onInsetsChanged(Rect rect) {
            AppLog.debug("insets: " + rect);

            // The layout's context must be an Activity holding a view with id content, or the cast
            // or setPadding call fails.
            View contentView = ((Activity) layout.getContext()).findViewById(R.id.content);
            contentView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
            layout.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
