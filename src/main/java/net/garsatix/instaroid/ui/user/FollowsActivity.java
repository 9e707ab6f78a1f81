/*
 * Hosts a single user list for one of three FollowsType views: whom a user follows, who follows
 * that user, or the pending follow requests for "self". The static start methods put user_id,
 * user_name and the type name into the Intent. onCreate reads them back to set the title and to
 * add the matching fragment to R.id.content. Up navigation leads to the profile of the user whose
 * list is shown.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import net.garsatix.instaroid.ActivityTheme;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.ui.BaseActivity;
import net.garsatix.instaroid.ui.ListFragmentBase;
import net.garsatix.instaroid.ui.RequestedByFragment;

public class FollowsActivity extends BaseActivity {

    private String userId;

    public static void startFollows(Context context, String userId, String userName) {
        Intent intent = new Intent(context, FollowsActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        // The enum constant's name is stored, not its label, because onCreate rebuilds the type
        // with valueOf.
        intent.putExtra("type", FollowsType.Follows.toString());
        context.startActivity(intent);
    }

    private void updateTitle(FollowsType type, String userName) {
        // A missing user_name prints as "null" in the first two titles, since string concatenation
        // turns null into that text.
        switch (type) {
            case Follows:
                setTitle("@"+userName+" follows");
                break;
            case FollowedBy:
                setTitle("@"+userName+" followed by");
                break;
            case RequestedBy:
                setTitle("Requested by");
                break;
        }

    }

    public static void startRequestedBy(Context context) {
        Intent intent = new Intent(context, FollowsActivity.class);
        // No user_name is put in, because the title for this type does not use one.
        intent.putExtra("user_id", "self");
        intent.putExtra("type", FollowsType.RequestedBy.toString());
        context.startActivity(intent);
    }

    public static void startFollowedBy(Context context, String userId, String userName) {
        Intent intent = new Intent(context, FollowsActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("type", FollowsType.FollowedBy.toString());
        context.startActivity(intent);
    }

    @Override
    protected void navigateUp() {
        // When Up must start a new task, the profile is built with its parent stack. Otherwise
        // startUser reuses a profile already in the task through FLAG_ACTIVITY_CLEAR_TOP.
        if (NavUtils.shouldUpRecreateTask(this, NavUtils.getParentActivityIntent(this))) {
            Intent upIntent = UserActivity.createIntent(this, userId);
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            UserActivity.startUser(this, userId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_ad);
        ActivityTheme.apply(this);

        userId = getIntent().getStringExtra("user_id");
        // A missing user_id falls back to "self", the same value startRequestedBy sends.
        if (userId == null) {
            userId = "self";
        }

        String userName = getIntent().getStringExtra("user_name");
        // valueOf throws if the type extra is missing or is not a constant name, so every start
        // method must set it.
        FollowsType type = FollowsType.valueOf(getIntent().getStringExtra("type"));
        updateTitle(type, userName);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is already in R.id.content, so a second one is
        // not added.
        if (fm.findFragmentById(R.id.content) == null) {
            ListFragmentBase fragment = null;
            // Requested-by users come from RequestedByFragment. The other two types share
            // FollowsFragment, which receives the type.
            if (type == FollowsType.RequestedBy) {
                fragment = new RequestedByFragment();
            } else {
                fragment = FollowsFragment.newInstance(userId, type);
            }
            fm.beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityTheme.release(this);
        super.onDestroy();
    }
}
