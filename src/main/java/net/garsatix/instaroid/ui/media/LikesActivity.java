/*
 * Shows the users who liked one media item, with the like count in the title. The static start
 * method puts the media id and count into the intent extras. onCreate reads them back, formats the
 * count for the current locale and attaches a LikesFragment for that id.
 */
package net.garsatix.instaroid.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.text.NumberFormat;

import net.garsatix.instaroid.ActivityTheme;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.ui.BaseActivity;

public class LikesActivity extends BaseActivity {

    public static void start(Context context, String mediaId, int likesCount) {
        Intent i = new Intent(context, LikesActivity.class);
        i.putExtra("media_id", mediaId);
        i.putExtra("likes_count", likesCount);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_ad);

        ActivityTheme.apply(this);

        String mediaId = getIntent().getStringExtra("media_id");
        int likesCount = getIntent().getIntExtra("likes_count", 0);
        // NumberFormat.getInstance uses the default locale, so in an English locale 1234 likes
        // appear as 1,234 in the title.
        setTitle(getString(R.string.likes_with_count, NumberFormat.getInstance().format(likesCount)));

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.content);
        // A fragment already in R.id.content means the activity is being recreated and the
        // fragment manager restored it, so adding another would stack a second list.
        if (fragment == null) {
            fragment = LikesFragment.newInstance(mediaId);
            fm.beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, pairing the ActivityTheme.apply call made in onCreate.
        ActivityTheme.release(this);
        super.onDestroy();
    }
}
