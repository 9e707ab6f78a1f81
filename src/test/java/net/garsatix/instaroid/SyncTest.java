/*
 * Starts SyncService directly with the intents the app sends and checks what lands in the popular,
 * feed and likes providers. It also checks sign-in and logout through Session. setUp starts Host
 * with the same data file before every test. It also registers one receiver for both broadcast
 * actions: intents with a ui_type extra are recorded in order in uiTypes, and every other intent
 * adds to feedbacks. sync sends one intent and runs the started services at once, so assertions
 * after it see the finished sync.
 */
package net.garsatix.instaroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.garsatix.instaroid.provider.FeedContract;
import net.garsatix.instaroid.provider.LikesContract;
import net.garsatix.instaroid.provider.MediaCounter;
import net.garsatix.instaroid.provider.PopularContract;
import net.garsatix.instaroid.service.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sync jobs as the app starts them (an Intent to SyncService), and the session. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    static final String FEED = "net.garsatix.instaroid.FEED_SYNC_ACTION";
    final Application app = RuntimeEnvironment.getApplication();
    final List<Integer> uiTypes = new ArrayList<>();
    int feedbacks;

    @Before
    public void setUp() throws Exception {
        Host.start("stubs/data.json");
        IntentFilter filter = new IntentFilter("net.garsatix.instaroid.UPDATE_UI");
        filter.addAction("net.garsatix.instaroid.FEEDBACK_ACTION");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The two actions are told apart by the extra, not by the action: any broadcast
                // without ui_type counts as feedback.
                if (intent.hasExtra("ui_type")) uiTypes.add(intent.getIntExtra("ui_type", -1));
                else feedbacks++;
            }
        }, filter);
    }

    private void sync(String action, int type) throws Exception {
        Intent intent = new Intent(app, SyncService.class).setAction(action);
        // Type 0 leaves the extra out; the tests pass 1 to make the feed sync fetch the next older
        // page.
        if (type > 0) intent.putExtra("type", type);
        app.startService(intent);
        Host.runServices();
    }

    private List<String> ids(Uri uri) {
        List<String> ids = new ArrayList<>();
        // Sorted by id DESC, newest first. Column 1 of FeedContract.PROJECTION is taken as the id
        // for every provider queried here.
        try (Cursor c = app.getContentResolver().query(uri, FeedContract.PROJECTION, null, null, "id DESC")) {
            while (c.moveToNext()) ids.add(c.getString(1));
        }
        return ids;
    }

    private static List<String> media(int... numbers) {
        List<String> ids = new ArrayList<>();
        // Builds full ids from short numbers: media(20, 1) gives 1000000020 and 1000000001.
        for (int n : numbers) ids.add(String.valueOf(1000000000L + n));
        return ids;
    }

    @Test
    public void popularSyncFillsThePopularTableAndTheCounter() throws Exception {
        assertEquals(0L, new MediaCounter().count());
        sync(null, 0);
        // One popular sync counts 6. The second sync still leaves exactly six ids below, so
        // nothing is stored twice.
        assertEquals(6L, new MediaCounter().count());
        sync(null, 0);
        assertEquals(media(20, 17, 15, 7, 5, 1), ids(PopularContract.MEDIA_URI));
        // Each popular sync broadcasts ui types 0, 2 and 1, in that order.
        assertEquals(Arrays.asList(0, 2, 1, 0, 2, 1), uiTypes);
    }

    @Test
    public void feedSyncTakesTheNewestPageThenOlderPagesUntilTheEnd() throws Exception {
        Host.login("code-alice");
        sync(FEED, 0);
        // The newest feed page holds 6 items.
        assertEquals(media(20, 18, 17, 16, 13, 12), ids(FeedContract.CONTENT_URI));
        sync(FEED, 1);
        // Type 1 adds the next older page, for 12 items in all, and sends no feedback yet.
        assertEquals(12, ids(FeedContract.CONTENT_URI).size());
        assertEquals(0, feedbacks);
        sync(FEED, 1);
        // A third run brings in the last item, for 13 in all, and sends one feedback broadcast.
        assertEquals(media(20, 18, 17, 16, 13, 12, 10, 9, 8, 6, 4, 2, 1), ids(FeedContract.CONTENT_URI));
        assertEquals(1, feedbacks);
        // the last page changed nothing the service reports: started, finished
        assertEquals(Arrays.asList(0, 2, 1, 0, 2, 1, 0, 1), uiTypes);
    }

    @Test
    public void likesSyncStoresTheSignedInUsersLikes() throws Exception {
        sync("net.garsatix.instaroid.LIKES_SYNC_ACTION", 0);
        // Logged out, a likes sync stores nothing and broadcasts only 0 and 1.
        assertTrue(ids(LikesContract.CONTENT_URI).isEmpty());
        Host.login("code-alice");
        sync("net.garsatix.instaroid.LIKES_SYNC_ACTION", 0);
        assertEquals(media(20, 17, 15, 13, 11, 10), ids(LikesContract.CONTENT_URI));
        assertEquals(Arrays.asList(0, 1, 0, 2, 1), uiTypes);
    }

    @Test
    public void authorizeStoresTheSessionAndLogoutClearsIt() throws Exception {
        try {
            // A code without a user must throw out of Host.login and leave nobody signed in.
            Host.login("code-nobody");
            fail("a bad code signs in");
        } catch (Exception expected) {
            assertFalse(Session.isLoggedIn());
        }
        Host.login("code-alice");
        assertEquals("token-alice", Session.getAccessToken());
        assertEquals("1001", Session.getUserId());
        assertTrue(Session.isAdmin());
        sync(FEED, 0);
        sync("net.garsatix.instaroid.LIKES_SYNC_ACTION", 0);
        final boolean[] done = {false};
        // done[0] is true right after the call, so here the callback has run by the time logout
        // returns. By then the session, the feed table and the likes table are all cleared.
        new Session(app).logout(() -> done[0] = true);
        assertTrue(done[0]);
        assertFalse(Session.isLoggedIn());
        assertNull(Session.getUserId());
        assertTrue(ids(FeedContract.CONTENT_URI).isEmpty());
        assertTrue(ids(LikesContract.CONTENT_URI).isEmpty());
    }
}
