/*
 * Drives the user profile, follow-list and similar-user screens under Robolectric against a local
 * server seeded for each test. Each test first calls start, which writes a changed copy of
 * stubs/data.json to target/user-screens.json and passes it to Host.start. Most tests then sign in
 * with a code through Host.login before building an activity. Loads reach the views only after the
 * server answers, so checks poll with waitForText or waitForRows. relationship talks to the server
 * directly to read or change follow state without the app, and end shuts the server down after
 * each test.
 */
package net.garsatix.instaroid.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.garsatix.instaroid.Host;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.RequestHelper;
import net.garsatix.instaroid.ui.LoginActivity;
import net.garsatix.instaroid.ui.MainActivity;
import net.garsatix.instaroid.ui.PagedListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The user screens (GUIDE jobs 12-15) against the stand-in server, with data made for each check.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Runs after every test, whether it passed or failed, so the server that test started is ended
     * before the next test seeds its own.
     */
    @After
    public void end() throws Exception {
        Host.end();
    }

    /** The seed with pages of maxCount, a login for dave, and the given follows when not null. */
    private static void start(int maxCount, String follows) throws Exception {
        // The shared seed is only read. Every change below goes into this in-memory copy, which is
        // written to its own file, so stubs/data.json stays the same for every test.
        JsonObject d = new JsonParser().parse(new FileReader("stubs/data.json")).getAsJsonObject();
        // The server caps each page at max_count items whatever count is asked for. With 2,
        // alice's four media arrive as two pages; with 6, every list in these tests fits on one
        // page.
        d.addProperty("max_count", maxCount);
        // Gives dave (1004) a code and a token so a test can act as him over plain HTTP, as the
        // private-user test does when it approves alice's request with token-dave.
        d.getAsJsonArray("logins").add(new JsonParser().parse("{code:'code-dave',token:'token-dave',user:'1004'}"));
        d.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("bio", "Walks with @bob.");
        // JsonObject.add replaces the seed's follows property, so a test that passes follows sees
        // only its own [follower, followed] pairs.
        if (follows != null) d.add("follows", new JsonParser().parse(follows));
        // The file is closed before Host.start so the server reads the whole seed, and each run
        // overwrites the same file under target.
        FileWriter w = new FileWriter("target/user-screens.json");
        w.write(d.toString());
        w.close();
        Host.start("target/user-screens.json");
    }

    /** Sends a request to the stand-in server and returns the outgoing status of the reply. */
    private static String relationship(String method, String path) throws Exception {
        // Goes straight to the server rather than through the app, so a test can act as either
        // user and see what the app's clicks did on the server.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        JsonObject o = new JsonParser().parse(new InputStreamReader(c.getInputStream())).getAsJsonObject();
        // outgoing_status is seen from the token owner toward the user in the path: follows,
        // requested for a pending request to a private user, or none.
        return o.getAsJsonObject("data").get("outgoing_status").getAsString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the last intent the source activity started and builds the target activity from
        // that same intent, so its extras reach the new activity. If nothing was started, the next
        // line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity a, final int id, final String text) throws Exception {
        Host.waitFor(() -> text.equals(text(a, id)));
    }

    private static void waitForRows(final Activity a, final int count) throws Exception {
        // getCount counts all of the adapter's items, including rows that are not laid out on
        // screen.
        Host.waitFor(() -> ((AbsListView) a.findViewById(android.R.id.list)).getCount() == count);
    }

    @Test
    public void ownProfileFromTheMainMenuShowsHeaderGridPagesAndPager() throws Exception {
        start(2, null);
        Host.login("code-alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.menu);
        // Row 1 of the main menu is expected to open the signed-in user's own profile; next fails
        // if it starts anything else.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        UserActivity a = next(main, UserActivity.class);
        waitForRows(a, 4);   // alice's four media come in two pages of two
        waitForText(a, R.id.followed_by_txt, "3");
        assertEquals("@alice", a.getTitle().toString());
        assertEquals("Alice Archer", text(a, R.id.full_name));
        assertEquals("2", text(a, R.id.followers_txt));
        assertEquals("http://alice.example", ((TextView) a.findViewById(R.id.website)).getUrls()[0].getURL());
        assertTrue(((TextView) a.findViewById(R.id.bio)).getUrls()[0].getURL().endsWith("://search_users/bob"));
        assertEquals(View.GONE, a.findViewById(R.id.follow).getVisibility());

        AbsListView grid = (AbsListView) a.findViewById(android.R.id.list);
        // Tapping the second cell opens the pager over all four media, showing that same item.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ViewPager pager = (ViewPager) a.findViewById(R.id.media_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        a.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(a.isFinishing());

        // "self" was replaced by the loaded id
        a.findViewById(R.id.followers).performClick();
        assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void scrollingWhileTheNextPageLoadsAsksForItOnce() throws Exception {
        start(2, null);
        Host.login("code-alice");
        // Volley can report queue events on threads other than the test's. A copy-on-write list
        // lets the test read the size while the listener appends.
        List<String> pages = new CopyOnWriteArrayList<>();
        Method queue = RequestHelper.class.getDeclaredMethod("getQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.invoke(null)).addRequestEventListener((r, event) -> {
            // Records one entry for each queued media/recent request, so a page that is asked for
            // twice shows up twice.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().contains("/media/recent")) pages.add(r.getUrl());
        });
        UserActivity a = Robolectric.buildActivity(UserActivity.class,
                UserActivity.createIntent(Robolectric.setupActivity(Activity.class), "1001")).setup().get();
        PagedListFragment<?> f = (PagedListFragment<?>) a.getSupportFragmentManager().findFragmentById(R.id.content);
        AbsListView grid = (AbsListView) a.findViewById(android.R.id.list);
        Host.waitFor(() -> pages.size() == 2);   // the first page is shown and the second asked for
        // Each call reports that the last of three items is visible while the second page is still
        // loading. None of the three calls may queue another request.
        for (int i = 0; i < 3; i++) f.onScroll(grid, 0, 3, 3);
        waitForRows(a, 4);
        // The count is still two. The scrolls added nothing, and the server gives a next id only
        // while items remain: page one ends at index 2 of 4, and page two ends at 4 of 4.
        assertEquals(2, pages.size());
    }

    @Test
    public void privateUsersMediaShowsPrivateUserAndRetryLoadsItOnceFollowed() throws Exception {
        start(6, null);
        Host.login("code-alice");
        // dave (1004) is private and alice does not follow him, so the server refuses his media
        // with the message checked below.
        UserActivity a = Robolectric.buildActivity(UserActivity.class,
                UserActivity.createIntent(Robolectric.setupActivity(Activity.class), "1004")).setup().get();
        waitForText(a, R.id.title, "Private user");
        assertEquals("you cannot view this resource", text(a, R.id.message));
        waitForText(a, R.id.follow, "Follow");
        // Following a private user creates a pending request instead of a follow, which the button
        // shows as Requested.
        a.findViewById(R.id.follow).performClick();
        waitForText(a, R.id.follow, "Requested");
        assertEquals("requested", relationship("GET", "/v1/users/1004/relationship?access_token=token-alice"));

        // Acting as dave, approves alice's (1001) pending request and turns it into a follow. The
        // screen is not told, so Retry stays until it is clicked.
        relationship("POST", "/v1/users/1001/relationship?access_token=token-dave&action=approve");
        assertEquals("Retry", text(a, R.id.retry));
        a.findViewById(R.id.retry).performClick();
        waitForRows(a, 2);
        assertEquals(View.GONE, a.findViewById(R.id.failContainer).getVisibility());
    }

    @Test
    public void loggedOutProfileAsksForLoginAndRebuildsTheFollowButtonAfter() throws Exception {
        start(6, null);
        // No Host.login here, so the profile shows the login-required message.
        UserActivity a = Robolectric.buildActivity(UserActivity.class,
                UserActivity.createIntent(Robolectric.setupActivity(Activity.class), "1002")).setup().get();
        waitForText(a, R.id.title, "Login required.");
        assertEquals("Follow", text(a, R.id.follow));
        // While signed out, both Follow and the Login retry button start LoginActivity for a
        // result instead of acting.
        a.findViewById(R.id.follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("Login", text(a, R.id.retry));
        a.findViewById(R.id.retry).performClick();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Signing in and then handing back the login result makes the screen rebuild its follow
        // button from the server, where alice already follows bob (1002).
        Host.login("code-alice");
        shadowOf(a).receiveResult(login, Activity.RESULT_FIRST_USER, null);
        waitForText(a, R.id.follow, "Unfollow");
    }

    @Test
    public void followButtonUnfollowsAfterConfirmAndFollowsAgain() throws Exception {
        start(6, null);
        Host.login("code-alice");
        UserActivity a = Robolectric.buildActivity(UserActivity.class,
                UserActivity.createIntent(Robolectric.setupActivity(Activity.class), "1002")).setup().get();
        waitForText(a, R.id.follow, "Unfollow");
        a.findViewById(R.id.follow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(a, R.id.follow, "Follow");
        // The server agrees with the button: none after the confirmed unfollow, then follows after
        // one tap, because bob is public and no approval is needed.
        assertEquals("none", relationship("GET", "/v1/users/1002/relationship?access_token=token-alice"));
        a.findViewById(R.id.follow).performClick();
        waitForText(a, R.id.follow, "Unfollow");
        assertEquals("follows", relationship("GET", "/v1/users/1002/relationship?access_token=token-alice"));
    }

    @Test
    public void followListsPageByCursorOpenUsersAndGoUp() throws Exception {
        start(2, null);
        Host.login("code-alice");
        Activity from = Robolectric.setupActivity(Activity.class);
        FollowsActivity.startFollowedBy(from, "1002", "bob");
        FollowsActivity a = next(from, FollowsActivity.class);
        assertEquals("@bob followed by", a.getTitle().toString());
        waitForRows(a, 4);   // two pages of two
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // The server lists the newest follow first, so the last row, at position 3, is expected to
        // be the earliest follower, alice (1001).
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent user = shadowOf(a).getNextStartedActivity();
        assertEquals("1001", user.getStringExtra("user_id"));
        assertTrue(user.getStringExtra("data").contains("\"username\":\"alice\""));
        shadowOf(a).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(a).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), up.getComponent().getClassName());
        assertEquals("1002", up.getStringExtra("user_id"));

        // The Requested-by menu on the signed-in user's profile lists users with a pending request
        // to alice; this seed has one.
        UserActivity self = Robolectric.buildActivity(UserActivity.class, UserActivity.createIntent(from, "self")).setup().get();
        shadowOf(self).clickMenuItem(R.id.action_requested_by);
        FollowsActivity requested = next(self, FollowsActivity.class);
        waitForRows(requested, 1);
        assertEquals("@erin", text(requested, R.id.name));
        // a failed load says so, not "No results"
        Host.server.stop();
        shadowOf(self).clickMenuItem(R.id.action_requested_by);
        waitForText(next(self, FollowsActivity.class), R.id.emptyText, "Failed to load");
    }

    @Test
    public void similarUsersAreThoseFollowedByTwoOrMoreFollowersMostFirst() throws Exception {
        // frank's followers: alice, bob, carol, erin and dave (private, not followed: his list fails)
        start(6, "[[1001,1006],[1002,1006],[1003,1006],[1005,1006],[1004,1006],"
                + "[1001,1003],[1001,1005],[1001,1002],[1002,1003],[1002,1005],[1003,1005],[1004,1002]]");
        Host.login("code-alice");
        UserActivity user = Robolectric.buildActivity(UserActivity.class,
                UserActivity.createIntent(Robolectric.setupActivity(Activity.class), "1006")).setup().get();
        shadowOf(user).clickMenuItem(R.id.action_similar);
        SimilarUsersActivity a = next(user, SimilarUsersActivity.class);
        // Counts use only the twelve pairs given above, because start replaces the seed's follows.
        // frank counts too, since four of his readable followers follow him.
        waitForRows(a, 3);
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // frank 4, erin 3, carol 2; bob (1: dave's follow is not counted) is cut
        String[] expected = {"@frank", "@erin", "@carol"};
        for (int i = 0; i < 3; i++)
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
    }
}
