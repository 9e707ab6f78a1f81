package net.garsatix.instaroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import net.garsatix.instaroid.io.ServiceFactory;
import net.garsatix.instaroid.io.model.Shoutout;
import net.garsatix.instaroid.ui.MainActivity;
import net.garsatix.instaroid.ui.square.ShoutoutFormActivity;
import net.garsatix.instaroid.ui.square.ShoutoutsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoutoutsTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /** Opens the shoutouts from MainActivity's menu and waits for the list. */
    private static ShoutoutsActivity open(int count) throws Exception {
        // The menu click is only recorded by the shadow, so the started intent is read back and
        // used to build ShoutoutsActivity by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_shoutouts);
        ShoutoutsActivity a = Robolectric.buildActivity(ShoutoutsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // count is the exact number of rows expected; the wait fails if the list never reaches it.
        Host.waitFor(() -> list(a).getCount() == count);
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    /** The captions of the rows on screen. */
    private static List<String> captions(ListView list) {
        // Layout runs first so getChildAt sees the current rows. Only rows that have a child view,
        // the ones on screen, are read.
        Host.idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.caption)).getText().toString());
        }
        return out;
    }

    /** Taps a row; returns the pager's page view at that row. */
    private static View tap(ShoutoutsActivity a, int row) {
        ListView l = list(a);
        l.performItemClick(l.getChildAt(row), row, row);
        Host.idle();
        ViewPager pager = (ViewPager) a.findViewById(R.id.media_pager);
        // The pager holds every row of the list and opens at the tapped row.
        assertEquals(l.getCount(), pager.getAdapter().getCount());
        assertEquals(row, pager.getCurrentItem());
        return ((Fragment) pager.getAdapter().instantiateItem(pager, row)).getView();
    }

    private static List<String> serverIds() throws Exception {
        List<String> ids = new ArrayList<>();
        // The service is asked off the main thread with a null argument. The same call returns the
        // newest shoutout first in postAPickedImageWithACaption.
        for (Shoutout s : Host.offMain(() -> ServiceFactory.createService().getShoutouts(null))) ids.add(s.id);
        return ids;
    }

    private static MenuItem menu(Activity a, int id) {
        return shadowOf(a).getOptionsMenu().findItem(id);
    }

    @Test
    public void listNewestFirstAndPagerWithoutDeleteOrPostWhenLoggedOut() throws Exception {
        Host.start("stubs/data.json");
        ShoutoutsActivity a = open(3);
        // The data file has three shoutouts, shown newest first.
        assertEquals(Arrays.asList("Coffee time", "New week, new photos", "Hello from the park"), captions(list(a)));
        View page = tap(a, 1);
        assertEquals("New week, new photos", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals("@alice", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // Logged out, the page has no delete button and the menu's post action is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.delete).getVisibility());
        assertFalse(menu(a, R.id.action_post).isVisible());
        // Back closes the pager but leaves the activity running.
        a.onBackPressed();
        Host.idle();
        assertEquals(View.GONE, a.findViewById(R.id.media_pager).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void onlyTheAdminDeletesAndTheListFollows() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-bob");
        // A signed-in user who is not admin also gets no delete button.
        assertEquals(View.GONE, tap(open(3), 0).findViewById(R.id.delete).getVisibility());

        // This code signs in the admin; SyncTest asserts Session.isAdmin for it.
        Host.login("code-alice");
        ShoutoutsActivity a = open(3);
        View delete = tap(a, 0).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The current server address is kept so it can be put back after the failing attempt.
        String server = System.getProperty("instaroid.server");
        System.setProperty("instaroid.server", "http://127.0.0.1:1");
        delete.performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed delete is reported with the fail_to_request toast.
        assertEquals(a.getString(R.string.fail_to_request), ShadowToast.getTextOfLatestToast());
        System.setProperty("instaroid.server", server);
        // The second tap, sent to the real server again, succeeds.
        delete.performClick();
        Host.waitFor(() -> list(a).getCount() == 2);
        // The server now holds ids 2 and 1, so the deleted shoutout was 3, the newest one at row
        // 0.
        assertEquals(Arrays.asList("2", "1"), serverIds());
        assertEquals(Arrays.asList("New week, new photos", "Hello from the park"), captions(list(a)));
        // After a delete, the pager is closed.
        assertEquals(View.GONE, a.findViewById(R.id.media_pager).getVisibility());
    }

    /** A content:// image as a gallery app serves it. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by form before any query or openFile. Files inherits openFile, so both providers
         * serve the same file.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            // Returns one row with a display name and an orientation of 90 degrees.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION});
            c.addRow(new Object[] {"pic.png", 90});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only descriptor on the PNG; it throws FileNotFoundException if form has not
            // written the file.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    /** A content:// image as a FileProvider serves it: its name only, here with a folder in it. */
    public static class Files extends Gallery {
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            // The only column is a display name that includes a folder.
            // anImageFromAFileProviderIsKeptInTheCache expects the cached copy to be plain
            // pic.png.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DISPLAY_NAME});
            c.addRow(new Object[] {"Camera/pic.png"});
            return c;
        }
    }

    private static ShoutoutFormActivity form(ShoutoutsActivity a) throws Exception {
        return form(a, "content://gallery.test/images/7");
    }

    /** From the list's post action to a form with the image at the picked URI loaded. */
    private static ShoutoutFormActivity form(ShoutoutsActivity a, String picked) throws Exception {
        // The red 40×20 PNG is written again on each call, so every form starts from the same
        // file.
        Gallery.file = new File("target/pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(Gallery.file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Both authorities are registered so that either picked URI resolves.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Robolectric.setupContentProvider(Files.class, "files.test");

        // A signed-in user sees the post action.
        assertTrue(menu(a, R.id.action_post).isVisible());
        shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.action_post, 0);
        ShoutoutFormActivity f = Robolectric.buildActivity(ShoutoutFormActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        // Posting stays disabled until an image has been loaded.
        assertFalse(menu(f, R.id.action_post).isEnabled());
        shadowOf(f).getOptionsMenu().performIdentifierAction(R.id.action_pick, 0);
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        // Picking goes through ACTION_GET_CONTENT for any image type.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked URI comes back as the result's data.
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        // The post action becoming enabled marks the image as loaded.
        Host.waitFor(() -> menu(f, R.id.action_post).isEnabled());
        return f;
    }

    @Test
    public void postAPickedImageWithACaption() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        ShoutoutsActivity a = open(3);
        ShoutoutFormActivity f = form(a);
        ((EditText) f.findViewById(R.id.caption)).setText("Picked today");
        shadowOf(f).getOptionsMenu().performIdentifierAction(R.id.action_post, 0);
        Host.waitFor(f::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // The newest shoutout on the server, at index 0, is the one just posted.
        Shoutout posted = Host.offMain(() -> ServiceFactory.createService().getShoutouts(null))[0];
        assertEquals("Picked today", posted.caption);
        // 1001 is the signed-in user's id, as SyncTest asserts.
        assertEquals("1001", posted.user.getId());
        // The uploaded image is downloaded from its URL after Config.resolve is applied to it.
        byte[] jpeg = Host.offMain(() -> { try (InputStream in = new URL(Config.resolve(posted.image)).openStream()) { return in.readAllBytes(); } });
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Width 20 and height 40: the 40 by 20 picture has been turned by the gallery's 90-degree
        // orientation.
        assertEquals(20, sent.getWidth());
        assertEquals(40, sent.getHeight());

        // The form's RESULT_OK is delivered to the list by hand. The list then shows 4 rows, with
        // the new caption on top.
        shadowOf(a).receiveResult(new Intent(a, ShoutoutFormActivity.class), Activity.RESULT_OK, null);
        Host.waitFor(() -> list(a).getCount() == 4);
        assertEquals("Picked today", captions(list(a)).get(0));
    }

    @Test
    public void anImageFromAFileProviderIsKeptInTheCache() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        ShoutoutFormActivity f = form(open(3), "content://files.test/7");
        // The provider's name "Camera/pic.png" is kept as pic.png under tmp/shoutout in the cache
        // directory.
        assertTrue(new File(f.getCacheDir(), "tmp/shoutout/pic.png").isFile());
    }

    @Test
    public void aFailedPostIsToldAndTheFormStays() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        ShoutoutFormActivity f = form(open(3));
        System.setProperty("instaroid.server", "http://127.0.0.1:1");
        shadowOf(f).getOptionsMenu().performIdentifierAction(R.id.action_post, 0);
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(f.getString(R.string.fail_to_request), ShadowToast.getTextOfLatestToast());
        // After the failure, the form stays open.
        assertFalse(f.isFinishing());
    }
}
