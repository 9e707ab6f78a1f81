/*
 * Shows one user's profile in a UserProfileFragment, optionally seeded with the user as JSON, and
 * hosts the media pager that MediaActions opens over it. Every static helper builds its Intent
 * through createIntent. startUser also clears activities above an existing profile, and
 * startUserWithData adds a Gson copy of the User under "data". onCreate may also load an
 * interstitial ad, which shows itself once loaded. The options menu leads to similar users and, on
 * one's own profile, to follow requests.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Random;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.BaseActivity;
import net.garsatix.instaroid.ui.media.ListAdapterHost;
import net.garsatix.instaroid.ui.media.MediaActions;
import net.garsatix.instaroid.util.InsetsHelper;

public class UserActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener, ListAdapterHost {

    public static void startUser(Context context, String userId) {
        Intent intent = createIntent(context, userId);
        // With FLAG_ACTIVITY_CLEAR_TOP, a profile already in the task is brought back by closing
        // the activities above it, so another copy is not stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startUserWithData(Context context, User user) {
        Intent intent = createIntent(context, user.getId());
        intent.putExtra("user_id", user.getId());
        // The User is passed as a JSON string in the Intent, and onCreate hands that string to
        // UserProfileFragment.
        intent.putExtra("data", new com.google.gson.Gson().toJson(user, User.class));
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    public static void start(Context context, String userId) {
        context.startActivity(createIntent(context, userId));
    }

    private String userId;
    private MoPubInterstitial interstitialAd;

    @Override
    public void openPager(int position, ListAdapter adapter) {
        MediaActions.openPager(this, position, adapter);
    }

    @Override
    public void closePager() {
        MediaActions.closePager(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open media pager. Only when closePager returns false does the
        // activity go back.
        if (!MediaActions.closePager(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_translucent);

        // The static helpers all set user_id through createIntent. An Intent with no extras would
        // make getExtras() return null here.
        userId = getIntent().getExtras().getString("user_id");

        String data = null;
        // "data" is present only after startUserWithData. Otherwise null is passed and the
        // fragment gets only the id.
        if (getIntent().getExtras().containsKey("data")) {
            data = getIntent().getStringExtra("data");
        }

        if (savedInstanceState == null) {
            Fragment fragment = UserProfileFragment.newInstance(userId, data);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }

        InsetsHelper.setupInsets(this);

        // nextInt(20) returns 0 to 19, and only 19 passes i > 18, so about one profile open in 20
        // loads an interstitial.
        int i = new Random().nextInt(20);
        if (i > 18) {
            interstitialAd = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
            interstitialAd.setInterstitialAdListener(this);

            interstitialAd.load();
        }

        // The page path uses the id as given, so a profile opened as "self" is tracked as
        // /users/self.
        trackPageView("/users/" + userId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user, menu);
        // Follow requests can only be seen on one's own profile.
        menu.findItem(R.id.action_requested_by).setVisible("self".equals(userId) || userId.equals(Session.getUserId()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The ad exists only on the opens that drew it, so it must be checked for null before it
        // is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // The ad is shown as soon as it finishes loading, provided isReady still returns true.
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items return true, so the base class does not also handle them.
        if (item.getItemId() == R.id.action_similar) {
            SimilarUsersActivity.startSimilarUsers(this, userId);
            return true;
        } else if (item.getItemId() == R.id.action_requested_by) {
            FollowsActivity.startRequestedBy(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
