/*
 * Drives MainActivity through Robolectric against the server and data file that Host.start loads.
 * It checks the start screen's menu, its grid pages, the login round trip through LoginActivity,
 * the detail pager and feedback. StartTest shows page 0 as the popular grid; these tests treat
 * page 1 as the feed and page 2 as the liked grid. Each test calls Host.start itself, and end
 * calls Host.end after every test. The static helpers are shared: settle pumps the main looper and
 * Host.runServices until a condition holds, count reads a grid through StartTest.page, and
 * openLogin and back split the login round trip into the two lifecycle halves an activity result
 * goes through.
 */
package net.garsatix.instaroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.ui.LoginActivity;
import net.garsatix.instaroid.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen's jobs: log in and out, the feed and liked grids, the pager, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * JUnit runs this after every test, failed ones included, so each test's Host.start follows
     * the previous test's Host.end.
     */
    @After
    public void end() throws Exception {
        Host.end();
    }

    /** Runs the services the app starts, the user scrolling the feed to its end, until done. */
    static void settle(MainActivity a, Callable<Boolean> done) throws Exception {
        // Ten-second wall-clock budget. The deadline is checked before each round, so a condition
        // that never becomes true fails with "timed out" instead of looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Selecting the last row of page 1, the feed, is how a scroll to its end is played.
            // The tests rely on it to page in older feed media.
            GridView feed = StartTest.page(a, 1);
            feed.setSelection(feed.getCount() - 1);
            // Advances the main looper by 50 ms so posted UI work runs, then runs any services
            // that work started. That order lets a sync started in this round also finish in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Host.runServices();
        }
    }

    /**
     * Reads the adapter, not the laid-out children, so items off screen are counted too.
     */
    static int count(MainActivity a, int page) {
        return StartTest.page(a, page).getAdapter().getCount();
    }

    /**
     * The click goes through the ListView so the activity's item-click listener runs. Row 0 is
     * "Log in" or "Log out" and row 1 is "Feedback", as the tests assert.
     */
    static void tapMenu(MainActivity a, int row) {
        ListView menu = (ListView) a.findViewById(R.id.menu);
        menu.performItemClick(menu.getChildAt(row), row, row);
    }

    /**
     * The adapter's item, compared by the tests with plain strings such as "Log in".
     */
    static Object menuRow(MainActivity a, int row) {
        return ((ListView) a.findViewById(R.id.menu)).getAdapter().getItem(row);
    }

    /** Taps "Log in" and shows the login screen the menu started, with its WebView. */
    static WebView openLogin(ActivityController<MainActivity> main, IntentForResult[] started) {
        // Row 0 reads "Log in" while logged out.
        tapMenu(main.get(), 0);
        // The menu starts LoginActivity for a result. The recorded IntentForResult is kept in
        // started[0] so the test can check its request code and back can deliver the result to
        // that same intent.
        started[0] = shadowOf(main.get()).getNextStartedActivityForResult();
        // MainActivity is paused and stopped first, as happens when the login screen covers it, so
        // that restart and resume in back follow a valid lifecycle.
        main.pause().stop();
        Activity login = Robolectric.buildActivity(LoginActivity.class, started[0].intent).setup().get();
        // The login screen's WebView is taken as the first child of its content view; the cast
        // fails if the layout puts anything else first.
        return (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The login screen ends; the start screen gets its result and comes back. */
    static void back(ActivityController<MainActivity> main, IntentForResult started, int result) {
        // Restart, then deliver the result, then resume: the activity sees the result before it
        // resumes.
        main.restart();
        shadowOf(main.get()).receiveResult(started.intent, result, null);
        main.resume();
    }

    @Test
    public void logInThroughTheSignInPages() throws Exception {
        Host.start("stubs/data.json");
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        IntentForResult[] started = new IntentForResult[1];
        WebView web = openLogin(ctl, started);
        // Request code 1 is the one MainActivity passes when starting the login screen.
        assertEquals(1, started[0].requestCode);
        String page = shadowOf(web).getLastLoadedUrl();
        // The WebView must open exactly the URL Session.getAuthUrl builds.
        assertEquals(Session.getAuthUrl(), page);
        // The sign-in page is fetched off the main thread with redirects turned off, so its
        // Location header, the redirect carrying the code, is read instead of followed.
        String redirect = Host.offMain(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
            c.setInstanceFollowRedirects(false);
            return c.getHeaderField("Location");
        });
        // Handing that redirect to the WebViewClient's onPageFinished plays the WebView arriving
        // at it; the test then expects the client to sign in with it.
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect);
        Activity login = (Activity) web.getContext();
        // Signing in does not complete synchronously, so the test waits until LoginActivity
        // finishes itself.
        Host.waitFor(login::isFinishing);
        // RESULT_FIRST_USER, not RESULT_OK, is the success code the login screen returns, and back
        // passes the same code on.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(login).getResultCode());
        assertEquals("token-alice", Session.getAccessToken());
        // Beyond storing the token, a successful login must have started a service with the feed
        // sync action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> "net.garsatix.instaroid.FEED_SYNC_ACTION".equals(i.getAction())));
        back(ctl, started[0], Activity.RESULT_FIRST_USER);
        // The feed needs at least 6 items, since the scrolling in settle may page in more, while
        // the liked grid must hold exactly 6.
        settle(main, () -> count(main, 1) >= 6 && count(main, 2) == 6);
        assertEquals("Log out", menuRow(main, 0));
    }

    @Test
    public void aRefusedCodeToastsFailToAuth() throws Exception {
        Host.start("stubs/data.json");
        WebView web = openLogin(Robolectric.buildActivity(MainActivity.class).setup(), new IntentForResult[1]);
        // A redirect carrying a code that signing in rejects.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://auth-redirect.example/auth?code=wrong");
        Activity login = (Activity) web.getContext();
        // Both must hold: the screen finishes and a toast has been shown.
        Host.waitFor(() -> login.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.fail_to_auth), ShadowToast.getTextOfLatestToast());
        assertFalse(Session.isLoggedIn());
    }

    @Test
    public void scrollingTheFeedLoadsOlderPagesToItsEnd() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 13 is the whole feed. It is only reached page by page, because settle keeps scrolling
        // the feed to its end.
        settle(main, () -> count(main, 1) == 13);
    }

    @Test
    public void swipeRefreshFetchesNewerFeedMedia() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits only for the first page of 6.
        settle(main, () -> count(main, 1) >= 6);
        // alice now follows frank, whose media 1000000019 is newer than all but her feed's top
        Host.offMain(() -> {
            // The follow is a direct POST to the server's relationship endpoint for user 1006. The
            // app does not see it until it fetches the feed again.
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server.baseUrl()
                    + "/v1/users/1006/relationship?access_token=token-alice&action=follow").openConnection();
            c.setRequestMethod("POST");
            return c.getResponseCode();
        });
        GridView grid = StartTest.page(main, 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) grid.getParent();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which is the call a swipe gesture ends in. This depends on that field
        // name in the support library.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // onRefresh must turn the spinner on by itself.
        assertTrue(swipe.isRefreshing());
        // Done once refreshing has stopped and media 1000000019 sits at position 1, just below the
        // feed's previous top item.
        settle(main, () -> !swipe.isRefreshing()
                && ((Media) grid.getAdapter().getItem(1)).getId().equals("1000000019"));
    }

    @Test
    public void logOutReturnsToTheLoggedOutStateAndANewLoginWorksAgain() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        // The full feed (13) and likes (6) are loaded first, so the logout has data to clear.
        settle(main, () -> count(main, 1) == 13 && count(main, 2) == 6);
        tapMenu(main, 0);
        // Row 0 now reads "Log out". It asks for confirmation, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridView feed = StartTest.page(main, 1);
        // Logged out means the feed's empty view holds the login prompt and the feed and liked
        // grids are both empty.
        Host.waitFor(() -> feed.getEmptyView().findViewById(R.id.login) != null
                && count(main, 1) + count(main, 2) == 0);
        assertFalse(Session.isLoggedIn());
        assertEquals("Log in", menuRow(main, 0));
        // The feed's parent, its SwipeRefreshLayout, is disabled while logged out.
        assertFalse(((View) feed.getParent()).isEnabled());
        // bob signs in from the feed's login prompt: his whole feed pages in, his likes sync
        feed.getEmptyView().findViewById(R.id.login).performClick();
        // The prompt starts LoginActivity for a result, just as the menu row does.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ctl.pause().stop();
        // This time the sign-in goes through Host.login directly, not through the login pages.
        Host.login("code-bob");
        back(ctl, started, Activity.RESULT_FIRST_USER);
        // The second user's whole feed is 18 items, and his likes are 6.
        settle(main, () -> count(main, 1) == 18 && count(main, 2) == 6);
    }

    @Test
    public void aTapOnAGridItemOpensThePagerAndBackClosesIt() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three grids are filled first so that position 3 exists on each of them.
        settle(main, () -> count(main, 0) == 6 && count(main, 1) == 13 && count(main, 2) == 6);
        for (int page = 0; page < 3; page++) {
            GridView grid = StartTest.page(main, page);
            // A null view is enough to reach the grid's item-click listener; position 3 is opened
            // on each page.
            grid.performItemClick(null, 3, 3);
            Host.idle();
            ViewPager pager = (ViewPager) main.findViewById(R.id.media_pager);
            assertEquals(View.VISIBLE, pager.getVisibility());
            // The pager opens at the tapped position and holds the same items as the grid.
            assertEquals(3, pager.getCurrentItem());
            assertEquals(grid.getAdapter().getCount(), pager.getAdapter().getCount());
            // The page fragment's "data" argument carries the media as JSON, and it must contain
            // the tapped item's id.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
            String id = ((Media) grid.getAdapter().getItem(3)).getId();
            assertTrue(shown.getArguments().getString("data").contains("\"id\":\"" + id + "\""));
            // Back first closes the pager and shows the content again, without leaving the
            // activity.
            main.onBackPressed();
            Host.idle();
            assertEquals(View.GONE, pager.getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());
        }
    }

    @Test
    public void theStarOfASyncedLikeIsOnAndAnUnlikeTakesItOutOfTheLikedGrid() throws Exception {
        Host.start("stubs/data.json");
        Host.login("code-alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView liked = StartTest.page(main, 2);
        settle(main, () -> count(main, 2) == 6);
        String id = ((Media) liked.getAdapter().getItem(0)).getId();
        liked.performItemClick(null, 0, 0);
        Host.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.media_pager);
        // The star on the pager page for liked item 0.
        View star = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.star);
        // The star must end up showing the "on" drawable, which marks a liked item. The test waits
        // because it need not be set immediately.
        Host.waitFor(() -> shadowOf(((ImageButton) star).getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_star_on);
        // Tapping the star unlikes the item: the liked grid drops from 6 to 5, and a different
        // item moves to the top.
        star.performClick();
        Host.waitFor(() -> count(main, 2) == 5 && !((Media) liked.getAdapter().getItem(0)).getId().equals(id));
    }

    @Test
    public void feedbackSendsAnEmail() throws Exception {
        Host.start("stubs/data.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 is "Feedback"; the test taps it without signing in.
        tapMenu(main, 1);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The email body begins with the device details, starting "Model: ".
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Model: "));
    }
}
