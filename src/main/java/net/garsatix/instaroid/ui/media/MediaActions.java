/*
 * Switches an activity between its normal content and a full-screen ViewPager of media pages.
 * showWithFactory hides R.id.content and finds or inflates the pager, placing it in the insets
 * frame if there is one and otherwise adding it as a content view. It then sets an adapter from a
 * factory, jumps to the start position, hides the action bar and clears translucent bars;
 * closePager undoes each step. The pager is looked up by id on every call, so the activity's view
 * tree is the only shared state.
 */
package net.garsatix.instaroid.ui.media;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.util.DeviceUtils;

public class MediaActions {

    private static ViewPager findPager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.media_pager);
    }

    /**
     * Pages of MediaInfoFragment over the given adapter, opened at startPos.
     */
    public static void openPager(ActionBarActivity activity, int startPos, ListAdapter adapter) {
        showWithFactory(activity, startPos, adapter, new MediaPagerAdapterFactory());
    }

    private static void showWithFactory(ActionBarActivity activity, int startPos, ListAdapter adapter, MediaPagerAdapterFactory factory) {
        activity.findViewById(R.id.content).setVisibility(View.GONE);

        ViewPager pager = findPager(activity);

        if (pager == null) {
            // Inflated only the first time; later calls reuse the pager found by id and just
            // replace its adapter.
            pager = (ViewPager) activity.getLayoutInflater().inflate(R.layout.media_pager, null);
            FrameLayout drawInsetsFrameLayout = (FrameLayout) activity.findViewById(R.id.draw_insets_frame_layout);
            if (drawInsetsFrameLayout != null) {
                // MATCH_PARENT frame params suit the insets frame; otherwise linear params are
                // given to addContentView.
                pager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                drawInsetsFrameLayout.addView(pager);
            } else
                activity.addContentView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        pager.setAdapter(factory.createAdapter(activity.getSupportFragmentManager(), adapter));
        // Set after setAdapter so the position refers to the new adapter's pages.
        pager.setCurrentItem(startPos);
        pager.setVisibility(View.VISIBLE);

        activity.getSupportActionBar().hide();

        if (DeviceUtils.supportsTranslucentBars()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private static boolean isPagerShown(ViewPager pager) {
        return pager != null && pager.getVisibility() == View.VISIBLE;
    }

    public static boolean closePager(ActionBarActivity activity) {
        ViewPager pager = findPager(activity);
        if (isPagerShown(pager)) {
            pager.setVisibility(View.GONE);
            // The adapter is cleared on hide; the next show call always sets a new one.
            pager.setAdapter(null);

            activity.getSupportActionBar().show();
            if (DeviceUtils.supportsTranslucentBars()) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            View view = activity.findViewById(R.id.content);
            // The content is made visible through post, so it reappears on a later pass of the UI
            // message queue rather than at once.
            view.post(new ViewShowRunnable(view));
            // Returns true only when a visible pager was actually closed, false when nothing was
            // shown.
            return true;
        }
        return false;
    }

    public static void refresh(ActionBarActivity activity) {
        ViewPager pager = findPager(activity);
        if (isPagerShown(pager)) {
            // Lets the pager adapter recompute its cached count after the list adapter's data
            // changed; it has no effect while the pager is hidden.
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public static void showSquare(ActionBarActivity activity, int startPos, ListAdapter adapter) {
        showWithFactory(activity, startPos, adapter, new SquarePagerAdapterFactory());
    }
}
