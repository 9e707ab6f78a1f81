/*
 * Shows users related to one user id by placing a SuggestedUsersFragment for that id in
 * R.id.content. startSimilarUsers passes the id as the user_id extra.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.garsatix.instaroid.ActivityTheme;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.ui.BaseActivity;

public class SimilarUsersActivity extends BaseActivity {

    public static void startSimilarUsers(Context context, String userId) {
        Intent intent = new Intent(context, SimilarUsersActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_ad);
        ActivityTheme.apply(this);

        // Only a fresh start adds the fragment. On recreation the restored one is kept, so it is
        // not added twice.
        if (savedInstanceState == null) {
            final String userId = getIntent().getStringExtra("user_id");
            getSupportFragmentManager().beginTransaction().add(R.id.content, SuggestedUsersFragment.newInstance(userId)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityTheme.release(this);
        super.onDestroy();
    }
}
