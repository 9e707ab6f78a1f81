package net.garsatix.instaroid.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import net.garsatix.instaroid.R;

public class SwipeRefreshFactory {

    /**
     * The fragment layouts wrap their list in the SwipeRefreshLayout with id swipe_refresh.
     */
    public static SwipeRefreshLayout create(View view) {
        return (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
    }
}
