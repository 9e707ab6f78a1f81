/*
 * Checks MainActivity's first start while logged out: the Log in and Feedback menu rows, the login
 * prompt on the feed, and six popular items on page 0. The class also provides page, which the
 * other test classes use to reach each pager page's grid.
 */
package net.garsatix.instaroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import net.garsatix.instaroid.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    static GridView page(MainActivity activity, int index) {
        // The fragment is looked up by the tag FragmentPagerAdapter gives a page,
        // "android:switcher:" plus the pager id and the index. f is null, and this throws, until
        // the pager has created that page.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        return (GridView) f.getView().findViewById(android.R.id.list);
    }

    @Test
    public void startFillsThePopularGrid() throws Exception {
        Host.start("stubs/data.json");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        ListView menu = (ListView) activity.findViewById(R.id.menu);
        assertEquals("Log in", menu.getAdapter().getItem(0));
        assertEquals("Feedback", menu.getAdapter().getItem(1));
        // logged out, the feed shows the login prompt
        Host.waitFor(() -> page(activity, 1).getEmptyView().findViewById(R.id.login) != null);
        // The popular grid fills only after the services MainActivity started have run.
        Host.runServices();
        Host.waitFor(() -> page(activity, 0).getAdapter().getCount() == 6);
        assertEquals(6, page(activity, 0).getAdapter().getCount());
        // the cells are no narrower than the grid's minimum item width
        Host.idle();
        // Layout must have run for getWidth to be nonzero; the first cell's width is compared with
        // R.dimen.grid_item in pixels.
        assertTrue(page(activity, 0).getChildAt(0).getWidth() >= activity.getResources().getDimensionPixelSize(R.dimen.grid_item));
    }
}
