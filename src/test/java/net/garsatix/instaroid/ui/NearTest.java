/*
 * Robolectric tests of the near screen, each reached through the main menu after Host is started
 * from the seed and logged in, with the device's GPS fix planted first unless the latitude is
 * null. DeviceGeocoder replaces Geocoder for every test here, and its static `found` list decides
 * whether an address, no address or a service failure comes back. The list is reset before each
 * test. `shown` blocks until the header text is set and the grid's progress view is hidden, then
 * reads the grid's media ids, so it must run before any assertion on the grid.
 */
package net.garsatix.instaroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.garsatix.instaroid.Host;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearTest.DeviceGeocoder.class)
public class NearTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /** The device's geocoder (AddressTask makes its own, so the stock shadow can't be given an address). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so a test can set it before the activity builds its own Geocoder. Null makes
         * lookups throw, and an empty list means no address is known.
         */
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            if (found == null) throw new IOException("service not available");
            // The arguments are ignored, so every position gets the same list; moving the device
            // never changes the address.
            return found;
        }
    }

    @Before
    public void noAddressKnown() {
        // The field is static and outlives a test, so without this reset a test that sets it to
        // null would leave every later lookup failing.
        DeviceGeocoder.found = new ArrayList<Address>();
    }

    /**
     * Expected grid order by default, as id suffixes from `shown`; "20" is what is left of media
     * id "1000000020".
     */
    static final String NEAR = "20 19 16 15 12 10";

    /** Sets the device location (none when lat is null) and opens the near screen from the main menu. */
    static ActivityController<NearActivity> open(Double lat, Double lng) throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        // The fix is planted before either activity is built, so it is already there when the near
        // screen opens.
        if (lat != null) moveTo(lat, lng);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_near));
        // The near screen is built from the intent MainActivity actually started for the menu
        // item, so the real launch extras are used.
        return Robolectric.buildActivity(NearActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static void moveTo(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Replaces the last known GPS fix. Tests call this again after opening the screen to
        // change position before a reload.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    static NearMediaFragment grid(NearActivity a) {
        return (NearMediaFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits for the address and the media, then gives the media ids shown, in order. */
    static String shown(final NearActivity a) throws Exception {
        // The view is checked for null before its progress view is looked up. Because a non-empty
        // header also counts as ready, a test that reloads must first wait for the new header
        // itself.
        Host.waitFor(() -> address(a).length() > 0 && grid(a).getView() != null
                && !grid(a).getView().findViewById(R.id.progress).isShown());
        GridView g = grid(a).getGridView();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // substring(8) drops the first eight characters, so "1000000019" becomes "19"; ids are
            // joined with single spaces.
            ids.append(i > 0 ? " " : "").append(((Media) g.getAdapter().getItem(i)).getId().substring(8));
        }
        return ids.toString();
    }

    static String address(NearActivity a) {
        return ((TextView) a.findViewById(R.id.address)).getText().toString();
    }

    @Test
    public void showsTheMediaAroundTheDeviceUnderItsAddress() throws Exception {
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "1-2 Market St");
        DeviceGeocoder.found.add(place);
        ActivityController<NearActivity> c = open(35.658, 139.7016);
        assertEquals(NEAR, shown(c.get()));
        assertEquals("1-2 Market St", address(c.get()));
        // Recreation must keep the looked-up address in the header.
        c.recreate();
        assertEquals("1-2 Market St", address(c.get()));
    }

    @Test
    public void withoutAnAddressTheHeaderShowsTheCoordinates() throws Exception {
        NearActivity a = open(35.658, 139.7016).get();
        shown(a);
        // With no address the header shows both coordinates to five decimals: 35.658 becomes
        // "35.65800".
        assertEquals("35.65800, 139.70160", address(a));
        // Null makes the next lookup throw, so this reload must fall back to the new coordinates
        // instead of keeping a stale header.
        DeviceGeocoder.found = null;
        moveTo(35.659, 139.7005);
        a.reload(null);
        Host.waitFor(() -> address(a).equals("35.65900, 139.70050"));
    }

    @Test
    public void swipeRefreshReloadsWhereTheDeviceNowIs() throws Exception {
        NearActivity a = open(35.658, 139.7016).get();
        View swipe = grid(a).getView().findViewById(R.id.swipe_refresh);
        shown(a);
        moveTo(35.71, 139.8107);
        // The refresh listener sits in SwipeRefreshLayout's private mListener field, so it is read
        // by reflection and called directly in place of a pull gesture. This depends on that field
        // name in the support library.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Waiting for the new latitude first keeps `shown` from reading the grid of the previous
        // position.
        Host.waitFor(() -> address(a).startsWith("35.71"));
        assertEquals("11 04", shown(a));
    }

    @Test
    public void theSortDialogOrdersByLikes() throws Exception {
        NearActivity a = open(35.658, 139.7016).get();
        shown(a);
        // Item 1 sorts by likes, then item 0 must bring back the default order. Running both in
        // turn shows the dialog switches both ways on the same screen.
        for (int order : new int[] {1, 0}) {
            RoboMenu menu = new RoboMenu(a);
            a.onCreateOptionsMenu(menu);
            a.onOptionsItemSelected(menu.findItem(R.id.action_sort));
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(d.getListView()).performItemClick(order);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the resort finish before `shown` reads the grid.
            Host.idle();
            assertEquals(order == 1 ? "20 16 15 12 10 19" : NEAR, shown(a));
        }
    }

    @Test
    public void nothingNearShowsTheNoResultsTextAndAFailedLoadSaysSo() throws Exception {
        // No media lie around 0,0, so the first pass expects the no-results text. The second pass
        // stops the server and reloads, so the same empty grid must then say the load failed.
        NearActivity a = open(0.0, 0.0).get();
        for (int text : new int[] {R.string.no_results, R.string.error_loading}) {
            if (text == R.string.error_loading) {
                Host.server.stop();
                a.reload(null);
                Host.idle();
            }
            // An empty grid gives an empty id string.
            assertEquals("", shown(a));
            TextView empty = (TextView) grid(a).getView().findViewById(R.id.emptyText);
            assertTrue(empty.isShown());
            assertEquals(a.getString(text), empty.getText().toString());
        }
    }

    @Test
    public void withoutALocationTheHeaderSaysSo() throws Exception {
        // No fix is planted, so the header says so and no media wait is done.
        NearActivity a = open(null, null).get();
        assertEquals(a.getString(R.string.no_location), address(a));
    }

    @Test
    public void aTapOpensThePagerAtThatMedia() throws Exception {
        NearActivity a = open(35.658, 139.7016).get();
        shown(a);
        GridView g = grid(a).getGridView();
        // Position 2 is passed as both position and id; the pager must open on the same index.
        g.performItemClick(g.getChildAt(2), 2, 2);
        Host.idle();
        ViewPager pager = (ViewPager) a.findViewById(R.id.media_pager);
        assertTrue(pager.isShown());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void aLocaleWithOtherDigitsStillFindsTheMedia() throws Exception {
        // Guard that, in this locale, %d really produces the locale's own digits rather than ASCII
        // ones, so the next check covers a case where number formatting differs.
        assertEquals("١٠٠٠", String.format("%d", 1000));
        assertEquals(NEAR, shown(open(35.658, 139.7016).get()));
    }
}
