package net.garsatix.instaroid.ui.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;

import net.garsatix.instaroid.Host;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.provider.FavoriteStore;
import net.garsatix.instaroid.ui.MainActivity;
import net.garsatix.instaroid.ui.comment.CommentsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaPageTest {

    /** Raw reply of the stand-in server, as alice sees it. */
    static String get(String path) throws Exception {
        return new Scanner(new URL(Host.server.baseUrl() + path + (path.contains("?") ? "&" : "?") + "access_token=token-alice").openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A media item as the server returns it, from its owner's recent media. */
    static String media(String user, String id) throws Exception {
        JSONArray list = new JSONObject(get("/v1/users/" + user + "/media/recent")).getJSONArray("data");
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i).toString();
        throw new AssertionError(id);
    }

    static MediaActivity open(String json) {
        Intent intent = new Intent().putExtra("data", json);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static String text(View root, int id) {
        TextView v = (TextView) root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** The view of the visible media page. */
    static View page(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MediaInfoFragment && f.isMenuVisible() && f.getView() != null) return f.getView();
        return null;
    }

    @Test
    public void gridTapOpensThePagerWithTheMediaPage() throws Exception {
        Host.start("stubs/data.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runServices();
        GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(android.R.id.list);
        Host.waitFor(() -> grid.getAdapter().getCount() == 6);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Host.waitFor(() -> page(main) != null && "Station Square".equals(text(page(main), R.id.address)));

        View page = page(main);
        assertEquals("Harbour sunset #sunset #harbour", text(page, R.id.title));
        assertEquals(2, ((Spanned) ((TextView) page.findViewById(R.id.title)).getText()).getSpans(0, 99, URLSpan.class).length);
        assertEquals("Bob Baker", text(page, R.id.full_name));
        assertFalse(text(page, R.id.time).isEmpty());
        assertEquals("2 comments", text(page, R.id.comments_btn));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.like_users)).getChildCount());
        ListView list = (ListView) page.findViewById(R.id.content);
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
    }

    static boolean on(ImageButton star) {
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_star_on;
    }

    /** Taps the star until it shows the wanted state; taps before the stored state is read are dropped. */
    static void tapUntil(ImageButton star, boolean wanted) throws Exception {
        Host.waitFor(() -> { if (on(star) != wanted) star.performClick(); return on(star) == wanted; });
    }

    @Test
    public void starLikesAndUnlikesOnTheServer() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MediaActivity activity = open(media("1002", "1000000006"));
        ImageButton star = (ImageButton) activity.findViewById(R.id.star);
        FavoriteStore store = new FavoriteStore(activity);

        tapUntil(star, true);
        Host.waitFor(() -> get("/v1/media/1000000006/likes").contains("\"alice\""));
        assertTrue(store.isFavorite("1000000006"));

        tapUntil(star, false);
        Host.waitFor(() -> !get("/v1/media/1000000006/likes").contains("\"alice\""));
        assertFalse(store.isFavorite("1000000006"));
    }

    @Test
    public void failedUnlikeTurnsTheStarBackOn() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        // dave's media, which alice may not see: the server refuses the unlike
        String json = media("1003", "1000000009").replace("1000000009", "1000000014");
        new FavoriteStore(RuntimeEnvironment.getApplication()).add("1000000014", null);
        MediaActivity activity = open(json);
        ImageButton star = (ImageButton) activity.findViewById(R.id.star);

        Host.waitFor(() -> on(star));
        star.performClick();
        assertFalse(on(star));
        Host.waitFor(() -> on(star));
        assertEquals(activity.getString(R.string.fail_to_request), ShadowToast.getTextOfLatestToast());
        assertTrue(new FavoriteStore(activity).isFavorite("1000000014"));
    }

    /** Long-presses the media and picks an option of the dialog. */
    static Intent option(MediaActivity activity, int which) {
        activity.findViewById(R.id.img).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Host.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /**
     * Host fix: Robolectric's own wallpaper shadow names a class that this SDK's platform jar lacks,
     * so the wallpaper service failed to load; this one keeps the bitmap set.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
            bitmap = b;
            return 1;
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void imageOptionsShareAndWallpaper() throws Exception {
        Host.start("stubs/data.json");
        MediaActivity activity = open(media("1002", "1000000001"));

        assertEquals("http://photos.example/p/1000000001/", option(activity, 0).getDataString());
        Intent open = option(activity, 2);
        assertEquals("image/*", open.getType());
        assertEquals("http://images.example/img/m01.png", open.getDataString());
        assertNull(option(activity, 1));
        Host.waitFor(() -> saved("m01.png").length() > 0);
        Host.waitFor(() -> "Downloaded onto SD card".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://photos.example/p/1000000001/", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.set_wallpaper).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = activity.getString(R.string.set_wallpaper_completed);
        Host.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Wallpaper.bitmap);
    }

    @Test
    public void videoOptionsOpenAndSaveTheVideo() throws Exception {
        Host.start("stubs/data.json");
        MediaActivity activity = open(media("1006", "1000000005"));

        Intent open = option(activity, 2);
        assertEquals("video/*", open.getType());
        assertEquals("http://videos.example/v/m05.mp4", open.getDataString());
        option(activity, 1);
        Host.waitFor(() -> saved("m05.mp4").length() > 0);
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static String userOf(Activity a) {
        return shadowOf(a).getNextStartedActivity().getStringExtra("user_id");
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

        ((EditText) c.findViewById(R.id.text)).setText("Nice one");
        c.findViewById(R.id.submit).performClick();
        Host.waitFor(() -> list.getCount() == 5);
        assertTrue(get("/v1/media/1000000001/comments").contains("Nice one"));

        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0));
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> list.getCount() == 4);
        assertFalse(get("/v1/media/1000000001/comments").contains("Lovely colours"));

        list.performItemClick(null, 2, 0);
        assertEquals("1002", userOf(c));
    }

    @Test
    public void likersListOpensTheUser() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MediaActivity m = open(media("1002", "1000000001"));
        m.findViewById(R.id.likes_btn).performClick();
        LikesActivity l = next(m, LikesActivity.class);
        ListView list = (ListView) l.findViewById(android.R.id.list);
        Host.waitFor(() -> list.getCount() == 4);
        list.performItemClick(null, 0, 0);
        assertEquals("1006", userOf(l));
    }

    @Test
    public void locationRowOpensThePlacesMediaPagedWithPagerAndMap() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
        JSONArray all = data.getJSONArray("media");
        for (int i = 0; i < all.length(); i++)
            if (!(all.getJSONObject(i).opt("location") instanceof JSONObject)) all.getJSONObject(i).put("location", "204");
        Files.write(Paths.get("target/location-data.json"), data.toString().getBytes("UTF-8"));
        Host.start("target/location-data.json");
        Host.login("code-alice");
        View row = open(media("1002", "1000000006")).findViewById(R.id.address);
        Host.waitFor(() -> ((View) row.getParent()).getVisibility() == View.GONE);

        MediaActivity m = open(media("1001", "1000000008"));
        Host.waitFor(() -> "River Bridge".equals(text(m.getWindow().getDecorView(), R.id.address)));
        ((View) m.findViewById(R.id.address).getParent()).performClick();
        LocationActivity l = next(m, LocationActivity.class);
        GridView grid = (GridView) l.findViewById(android.R.id.list);
        Host.waitFor(() -> grid.getAdapter().getCount() == 14);

        grid.performItemClick(null, 0, 0);
        Host.waitFor(() -> page(l) != null);
        shadowOf(l).clickMenuItem(R.id.action_map);
        assertEquals("geo:35.66,139.703", shadowOf(l).getNextStartedActivity().getDataString());
    }
}
