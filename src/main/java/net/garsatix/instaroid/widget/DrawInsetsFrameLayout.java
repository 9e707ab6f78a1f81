package net.garsatix.instaroid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Takes the system window insets it is given and reports them to its callback.
 */
public class DrawInsetsFrameLayout extends FrameLayout {

    private InsetsCallback callback;

    public DrawInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInsetsCallback(InsetsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (callback != null) {
            callback.onInsetsChanged(new Rect(insets));
        }
        return true;
    }
}
