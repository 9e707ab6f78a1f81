package net.garsatix.instaroid.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.garsatix.instaroid.R;

/**
 * The start screen's pages: popular, feed and liked media.
 */
class MainPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.main_pages);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PopularFragment();
            case 1:
                return new FeedFragment();
            default:
                return new LikesFragment();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
