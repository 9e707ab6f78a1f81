/*
 * Full-screen host for one media item: it hides the action bar and places a MediaInfoFragment,
 * built from the intent's data string, straight into the window content, unless a restored one is
 * already there.
 */
package net.garsatix.instaroid.ui.media;

import android.os.Bundle;

import net.garsatix.instaroid.ui.BaseActivity;

public class MediaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.Fragment fragment = fm.findFragmentById(android.R.id.content);
        if (fragment == null) {

            fragment = MediaInfoFragment
                    .newInstance(getIntent().getStringExtra("data"));

            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
