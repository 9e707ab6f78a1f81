/*
 * Robolectric tests of the media page and the screens it leads to: likes, long-press options,
 * share, wallpaper, comments, likers and a location's media. `get` fetches raw server JSON with
 * the signed-in token, `media` picks one item from a user's recent media, and `open` builds the
 * media screen with that JSON as its "data" extra. Failures are forced by pointing the
 * "instaroid.server" system property at an unreachable port. The Wallpaper shadow records the
 * bitmap passed to WallpaperManager.
 */
package net.garsatix.instaroid.ui.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.support.v4.app.*;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.net.URL;
import java.nio.file.*;
import java.time.Duration;
import java.util.Scanner;

import net.garsatix.instaroid.Host;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.provider.FavoriteStore;
import net.garsatix.instaroid.ui.MainActivity;
import net.garsatix.instaroid.ui.comment.CommentsActivity;

import org.json.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MediaPageTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /** The stand-in server's reply to alice. */
    static String get(String path) throws Exception {
        // Adds the token with "&" when the path already has a query and with "?" otherwise.
        URL url = new URL(Host.server.baseUrl() + path + (path.contains("?") ? "&" : "?") + "access_token=token-alice");
        // With "\\A" as the delimiter, Scanner returns the whole body as one token.
        return new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A media item as the server gives it, from its owner's recent media. */
    static String media(String user, String id) throws Exception {
        JSONArray list = new JSONObject(get("/v1/users/" + user + "/media/recent")).getJSONArray("data");
        // The loop has no bound, so an id that is absent ends in a JSONException once the index
        // passes the end of the array.
        for (int i = 0; ; i++) if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i).toString();
    }

    static MediaActivity open(String json) {
        MediaActivity a = Robolectric.buildActivity(MediaActivity.class, new Intent().putExtra("data", json)).setup().get();
        // Runs 100 ms of main-looper time so the page's posted work has started before the test
        // acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> c) {
        // Follows the last intent `from` started, so each call consumes it.
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static String text(View root, int id) {
        // Returns null instead of throwing when the page or view is not there yet, so it can be
        // polled inside waitFor.
        TextView v = root == null ? null : (TextView) root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** The visible media page. */
    static View page(FragmentActivity a) {
        // FragmentPagerAdapter marks only its current page's fragment as menu-visible, so this
        // finds the page on screen among those kept alive.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof MediaInfoFragment && f.isMenuVisible()) return f.getView();
        return null;
    }

    @Test
    public void gridTapOpensThePagerWithTheMediaPage() throws Exception {
        Host.start("stubs/data.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runServices();
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its first page.
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(android.R.id.list);
        Host.waitFor(() -> grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, 0, 0);
        Host.waitFor(() -> "Station Square".equals(text(page(main), R.id.address)));

        View page = page(main);
        assertEquals("Harbour sunset #sunset #harbour", text(page, R.id.title));
        // The range 0 to 99 covers the whole caption, so both hashtags must be links.
        assertEquals(2, ((Spanned) ((TextView) page.findViewById(R.id.title)).getText()).getSpans(0, 99, URLSpan.class).length);
        assertEquals("Bob Baker", text(page, R.id.full_name));
        assertFalse(text(page, R.id.time).isEmpty());
        assertEquals("2 comments", text(page, R.id.comments_btn));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.like_users)).getChildCount());
        assertEquals(4, ((ListView) page.findViewById(R.id.content)).getCount());
    }

    static boolean on(ImageButton star) {
        // The star's state is read from the resource its drawable came from.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_star_on;
    }

    @Test
    public void starLikesAndUnlikesOnTheServer() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MediaActivity m = open(media("1002", "1000000006"));
        ImageButton star = (ImageButton) m.findViewById(R.id.star);
        FavoriteStore store = new FavoriteStore(m);
        for (boolean like : new boolean[] {true, false}) {
            // taps before the stored state is read are dropped
            Host.waitFor(() -> { if (on(star) != like) star.performClick(); return on(star) == like; });
            // The server's likers for this media must include the signed-in user exactly when
            // liked, and the local favorite must agree.
            Host.waitFor(() -> get("/v1/media/1000000006/likes").contains("\"alice\"") == like);
            assertEquals(like, store.isFavorite("1000000006"));
        }
    }

    @Test
    public void refusedLikeAndUnlikeTurnTheStarBack() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        // dave's media, which alice may not see
        String json = media("1003", "1000000009").replace("1000000009", "1000000014");
        // Round 0 stores nothing, so the tap likes and must turn back off. Rounds 1 and 2 store a
        // favorite first, so the tap unlikes and must turn back on.
        for (int i = 0; i < 3; i++) {
            boolean stored = i > 0;
            if (stored) new FavoriteStore(RuntimeEnvironment.getApplication()).add("1000000014", null);
            // the last unlike cannot reach the server at all
            if (i == 2) System.setProperty("instaroid.server", "http://127.0.0.1:1");
            MediaActivity m = open(json);
            ImageButton star = (ImageButton) m.findViewById(R.id.star);
            // taps before the stored state is read are dropped
            Host.waitFor(() -> { if (on(star) == stored) star.performClick(); return on(star) != stored; });
            Host.waitFor(() -> on(star) == stored);
            assertEquals(m.getString(R.string.fail_to_request), ShadowToast.getTextOfLatestToast());
            // The local favorite must still match what was stored before the tap.
            assertEquals(stored, new FavoriteStore(m).isFavorite("1000000014"));
        }
    }

    /** Long-presses the media and picks an option. */
    static Intent option(MediaActivity m, int which) {
        m.findViewById(R.id.img).performLongClick();
        // Option 0 shares the page link, 1 downloads the file and 2 opens it in a viewer; each
        // call long-presses again for a new dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return shadowOf(m).getNextStartedActivity();
    }

    static long saved(String name) {
        // File.length gives 0 for a missing file, so "> 0" waits for a non-empty download.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).length();
    }

    /** Host fix: Robolectric's wallpaper shadow names a class missing from this SDK's jar. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
            // Keeps the bitmap so a test can see the wallpaper was set; the 1 returned is the id
            // the method's contract asks for.
            bitmap = b;
            return 1;
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void imageOptionsShareAndWallpaper() throws Exception {
        Host.start("stubs/data.json");
        MediaActivity m = open(media("1002", "1000000001"));
        assertEquals("http://photos.example/p/1000000001/", option(m, 0).getDataString());
        Intent open = option(m, 2);
        assertEquals("image/*", open.getType());
        assertEquals("http://images.example/img/m01.png", open.getDataString());
        option(m, 1);
        // Waits for both the file in Downloads and the success toast.
        Host.waitFor(() -> saved("m01.png") > 0 && "Downloaded onto SD card".equals(ShadowToast.getTextOfLatestToast()));

        m.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://photos.example/p/1000000001/", share.getStringExtra(Intent.EXTRA_TEXT));

        confirmWallpaper(m);
        Host.waitFor(() -> m.getString(R.string.set_wallpaper_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Wallpaper.bitmap);

        // an image URL without an extension is saved under its last part
        String json = media("1002", "1000000001").replace("m01.png", "m01");
        option(open(json), 1);
        Host.waitFor(() -> saved("m01") > 0);

        // a download that fails is told
        String server = System.getProperty("instaroid.server");
        // The old value is kept and restored after the failure, so later steps reach the server
        // again.
        System.setProperty("instaroid.server", "http://127.0.0.1:1");
        confirmWallpaper(m);
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Fail: "));
        System.setProperty("instaroid.server", server);

        // one that ends after the user left the screen still sets the wallpaper
        Wallpaper.bitmap = null;
        ActivityController<MediaActivity> left = Robolectric.buildActivity(MediaActivity.class, new Intent().putExtra("data", json)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The confirm, the idle and the whole teardown run while the test holds Host.server's
        // monitor, so the wait below checks the bitmap still arrives after the activity is gone.
        synchronized (Host.server) {
            confirmWallpaper(left.get());
            Host.idle();
            left.pause().stop().destroy();
        }
        Host.waitFor(() -> Wallpaper.bitmap != null);
    }

    static void confirmWallpaper(MediaActivity m) {
        m.findViewById(R.id.set_wallpaper).performClick();
        // The positive button confirms the wallpaper dialog and starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void videoOptionsOpenAndSaveTheVideo() throws Exception {
        Host.start("stubs/data.json");
        MediaActivity m = open(media("1006", "1000000005"));
        Intent open = option(m, 2);
        assertEquals("video/*", open.getType());
        assertEquals("http://videos.example/v/m05.mp4", open.getDataString());
        option(m, 1);
        Host.waitFor(() -> saved("m05.mp4") > 0);
    }

    @Test
    public void commentsListPostDeleteOwnAndOpenAuthor() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MediaActivity m = open(media("1002", "1000000001"));
        m.findViewById(R.id.comments_btn).performClick();
        CommentsActivity c = next(m, CommentsActivity.class);
        ListView list = c.getListView();
        Host.waitFor(() -> list.getCount() == 4);
        // a finger's tap on carol's row, beside her avatar and name
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 2 is the third comment; subtracting the first visible position turns it into a child
        // index.
        View row = list.getChildAt(2 - list.getFirstVisiblePosition());
        // A point 2 px inside the row's right edge at half its height. A real DOWN and UP pair, 50
        // ms apart, goes through the list's own touch handling, then 500 ms of looper time lets
        // the click dispatch.
        float x = row.getRight() - 2, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1003", shadowOf(c).getNextStartedActivity().getStringExtra("user_id"));

        ((EditText) c.findViewById(R.id.text)).setText("Nice one");
        c.findViewById(R.id.submit).performClick();
        // Posting adds a fifth row once the server accepts it.
        Host.waitFor(() -> list.getCount() == 5);
        assertTrue(get("/v1/media/1000000001/comments").contains("Nice one"));

        // Long-pressing another user's comment is not handled, while the signed-in user's own
        // comment brings up the delete dialog.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0)); // carol's
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0)); // alice's
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> list.getCount() == 4);
        // The deleted comment's text must be gone from the server's list too.
        assertFalse(get("/v1/media/1000000001/comments").contains("Lovely colours"));

        // After the delete, row 2 holds a different comment; tapping it must open its author.
        list.performItemClick(null, 2, 0);
        assertEquals("1002", shadowOf(c).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void likersListOpensTheUser() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MediaActivity m = open(media("1002", "1000000001"));
        m.findViewById(R.id.likes_btn).performClick();
        LikesActivity l = next(m, LikesActivity.class);
        ListView list = (ListView) l.findViewById(android.R.id.list);
        // Waits for all four likers before tapping the first.
        Host.waitFor(() -> list.getCount() == 4);
        list.performItemClick(null, 0, 0);
        assertEquals("1006", shadowOf(l).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void locationRowOpensThePlacesMediaWithPagingPagerAndMap() throws Exception {
        // every media without coordinates at location 204, more than two pages of it
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
        JSONArray all = data.getJSONArray("media");
        // Every media whose location is not a JSON object gets location "204", so one place
        // gathers enough media to span several pages.
        for (int i = 0; i < all.length(); i++)
            if (!(all.getJSONObject(i).opt("location") instanceof JSONObject)) all.getJSONObject(i).put("location", "204");
        Files.write(Paths.get("target/location-data.json"), data.toString().getBytes("UTF-8"));
        Host.start("target/location-data.json");
        Host.login("code-alice");
        // coordinates the geocoder finds no address for: the row is hidden
        View row = (View) open(media("1002", "1000000006")).findViewById(R.id.address).getParent();
        // The address row stays hidden when no address comes back for the coordinates.
        Host.waitFor(() -> row.getVisibility() == View.GONE);

        MediaActivity m = open(media("1001", "1000000008")); // location {"id": "204"}
        Host.waitFor(() -> "River Bridge".equals(text(page(m), R.id.address)));
        ((View) m.findViewById(R.id.address).getParent()).performClick();
        LocationActivity l = next(m, LocationActivity.class);
        GridView grid = (GridView) l.findViewById(android.R.id.list);
        // Waits until 14 items are in the grid, which per the comment above is more than two
        // pages.
        Host.waitFor(() -> grid.getAdapter().getCount() == 14);

        grid.performItemClick(null, 0, 0);
        Host.waitFor(() -> page(l) != null);
        shadowOf(l).clickMenuItem(R.id.action_map);
        // The map item opens a geo URI built from the place's latitude and longitude.
        assertEquals("geo:35.66,139.703", shadowOf(l).getNextStartedActivity().getDataString());
    }
}
