/*
 * Robolectric tests of the tag and user search screens, opened from the main menu and fed queries
 * through the search view, ACTION_SEARCH intents, view links and caption links. Before each test
 * the seed is rewritten with two items per page and Host is started from the copy, so tag results
 * need several pages. `shown` polls until the list holds enough rows and its progress view is
 * hidden, then reads media ids or usernames, or the empty text when no rows are expected.
 * `assertSaved` polls the recent-suggestions provider, and `tapLink` searches the open pager's
 * views for a caption span to click.
 */
package net.garsatix.instaroid.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.garsatix.instaroid.Host;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.user.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /** The seed with pages of two, so a tag's media take several pages; signed in as alice. */
    @Before
    public void start() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8");
        // The replace matches only the exact text `"max_count": 6`. If the seed is spaced
        // differently nothing changes and pages stay at six. The copy goes under target so the
        // seed is left as it is.
        Files.write(Paths.get("target/search-data.json"), seed.replace("\"max_count\": 6", "\"max_count\": 2").getBytes("UTF-8"));
        Host.start("target/search-data.json");
        Host.login("code-alice");
    }

    private static <A extends Activity> ActivityController<A> fromMenu(Class<A> c, int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(item));
        ActivityController<A> controller = Robolectric.buildActivity(c, shadowOf(main).getNextStartedActivity()).setup();
        // Lets the work queued by setup run before the test acts on the screen.
        Host.idle();
        return controller;
    }

    private static AbsListView list(FragmentActivity a) {
        // Read as AbsListView so one helper serves both grid and list screens.
        return (AbsListView) a.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(android.R.id.list);
    }

    /** What the list shows once it has loaded: tag media ids, user names, or the empty text. */
    private static List<String> shown(FragmentActivity a, int count) throws Exception {
        Host.waitFor(() -> {
            View content = a.getSupportFragmentManager().findFragmentById(R.id.content).getView();
            // With a count of four and pages of two, this waits until at least two pages are in
            // and loading has stopped. With a count of zero it also needs one of the two empty
            // views on screen, so an empty adapter during loading does not pass.
            return list(a).getAdapter().getCount() >= count && content.findViewById(R.id.progress).getVisibility() != View.VISIBLE
                    && (count > 0 || content.findViewById(R.id.emptyText).isShown() || content.findViewById(android.R.id.empty).isShown());
        });
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object o = list(a).getAdapter().getItem(i);
            // Any row that is neither Media nor User would fail the cast.
            out.add(o instanceof Media ? ((Media) o).id : ((User) o).username);
        }
        // For zero rows the result is the one-element list of the empty view's text, such as ["No
        // results"].
        if (count == 0) out.add(((TextView) list(a).getEmptyView()).getText().toString());
        return out;
    }

    /** Waits until the platform, on its own thread, has saved the query as a recent suggestion (other tests' saves may land too). */
    private static void assertSaved(Activity a, String provider, String query) throws Exception {
        Host.waitFor(() -> {
            // The authority is built from the provider's simple name, so the name passed in must
            // match the registered provider.
            Cursor c = a.getContentResolver().query(Uri.parse("content://net.garsatix.instaroid.provider." + provider + "/suggestions"),
                    null, null, null, null);
            boolean saved = false;
            while (c.moveToNext()) saved |= query.equals(c.getString(c.getColumnIndex("query")));
            c.close();
            return saved;
        });
    }

    /**
     * Expected ids, in order, for the query "cit" and for the city tag link.
     */
    private static final List<String> CITY = Arrays.asList("1000000019", "1000000016", "1000000010", "1000000007");

    @Test
    public void tagQueryShowsTheTagsMediaPageByPageAndATapOpensThePager() throws Exception {
        TagSearchActivity a = fromMenu(TagSearchActivity.class, R.id.action_tags).get();
        // `true` submits the query as if the user pressed search.
        a.searchView.setQuery("cit", true);
        assertEquals(CITY, shown(a, 4));
        assertSaved(a, "TagSearchSuggestionProvider", "cit");

        list(a).performItemClick(list(a).getChildAt(2), 2, 2);
        ViewPager pager = (ViewPager) a.findViewById(R.id.media_pager);
        assertEquals(2, pager.getCurrentItem());
        // While the pager shows, the list container is hidden. Back then closes only the pager, so
        // the activity must stay open.
        assertEquals(View.GONE, a.findViewById(R.id.content).getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pickedSuggestionSearchesAgainAndTheQuerySurvivesRecreation() throws Exception {
        ActivityController<TagSearchActivity> c = fromMenu(TagSearchActivity.class, R.id.action_tags);
        // A picked suggestion arrives as a new ACTION_SEARCH intent with the query extra, which is
        // delivered here.
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "sunset"));
        List<String> sunset = Arrays.asList("1000000020", "1000000017", "1000000008", "1000000001");
        assertEquals(sunset, shown(c.get(), 4));
        c.recreate();
        // Lets the reload after recreation finish before the query is read back.
        Host.idle();
        assertEquals("sunset", c.get().searchView.getQuery().toString());
        assertEquals(sunset, shown(c.get(), 4));
    }

    @Test
    public void userQueryListsUsersAndARowOpensTheUser() throws Exception {
        UserSearchActivity a = fromMenu(UserSearchActivity.class, R.id.action_users).get();
        a.searchView.setQuery("bo", true);
        assertEquals(Arrays.asList("bob"), shown(a, 1));
        assertSaved(a, "SearchSuggestionProvider", "bo");

        list(a).performItemClick(list(a).getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        // The row opens the user screen with the user's id as extra.
        assertEquals("1002", next.getStringExtra("user_id"));
    }

    /** Taps the caption link with this text on the open pager's page and returns the intent it fires. */
    private static Intent tapLink(TagSearchActivity a, String text) {
        // Breadth-first walk: children are appended to the list being indexed, so every descendant
        // of the pager is visited once.
        List<View> views = new ArrayList<>(Arrays.asList(a.findViewById(R.id.media_pager)));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) views.add(((ViewGroup) v).getChildAt(j));
            // The pager keeps neighbouring pages too, so only the visible title is used.
            if (v.getId() == R.id.title && v.isShown()) {
                Spanned s = (Spanned) ((TextView) v).getText();
                for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
                    // The span must cover exactly the given text, for example "@bob", not just
                    // contain it.
                    if (!s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) continue;
                    span.onClick(v);
                    return shadowOf(a).getNextStartedActivity();
                }
            }
        }
        // Reached when no visible title has a matching span.
        throw new AssertionError("no link " + text);
    }

    @Test
    public void captionLinksSearchTheirTagOrUser() throws Exception {
        ActivityController<TagSearchActivity> c = fromMenu(TagSearchActivity.class, R.id.action_tags);
        TagSearchActivity a = c.get();
        a.searchView.setQuery("coffee", true);
        assertEquals("1000000018", shown(a, 1).get(0)); // "Breakfast with @bob #coffee #food"
        list(a).performItemClick(list(a).getChildAt(0), 0, 0);
        Host.idle();

        Intent user = tapLink(a, "@bob");
        // The link's intent is resolved through the package manager to find which activity it
        // reaches.
        ActivityInfo info = a.getPackageManager().resolveActivity(user, 0).activityInfo;
        assertEquals(UserSearchActivity.class.getName(), info.name);
        // Building that activity from the link's intent checks that the link carries the user
        // query.
        assertEquals(Arrays.asList("bob"), shown(Robolectric.buildActivity(UserSearchActivity.class, user).setup().get(), 1));

        // this screen is on top and singleTop, so its own #tag link comes back through onNewIntent
        Intent tag = tapLink(a, "#food");
        info = a.getPackageManager().resolveActivity(tag, 0).activityInfo;
        assertEquals(TagSearchActivity.class.getName(), info.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        // As the link would arrive at a singleTop screen on top, the same controller receives it,
        // which must reopen the list and run the new tag.
        c.newIntent(tag);
        Host.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.content).getVisibility());
        assertEquals(Arrays.asList("1000000019", "1000000018"), shown(a, 2));
        // from anywhere else the link starts a new tag search
        assertEquals(CITY, shown(Robolectric.buildActivity(TagSearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("photobrowser://tags/city"))).setup().get(), 4));
    }

    @Test
    public void noQueryOrAnUnknownOneShowsNoResults() throws Exception {
        TagSearchActivity a = fromMenu(TagSearchActivity.class, R.id.action_tags).get();
        // Before any query the screen already shows the empty text.
        assertEquals(Arrays.asList("No results"), shown(a, 0));
        a.searchView.setQuery("zzz", true);
        assertEquals(Arrays.asList("No results"), shown(a, 0));
        UserSearchActivity u = fromMenu(UserSearchActivity.class, R.id.action_users).get();
        u.searchView.setQuery("zzz", true);
        assertEquals(Arrays.asList("No results"), shown(u, 0));
        // a user link without a name opens the search with none
        assertEquals(Arrays.asList("No results"), shown(Robolectric.buildActivity(UserSearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("photobrowser://search_users"))).setup().get(), 0));
    }
}
