package net.garsatix.instaroid.widget;

import android.graphics.Rect;

public interface InsetsCallback {
    void onInsetsChanged(Rect insets);
}
