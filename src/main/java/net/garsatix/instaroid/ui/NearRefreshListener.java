/*
 * Turns a swipe-to-refresh gesture into a refresh of the hosting NearActivity. The fragment must
 * be attached to that activity.
 */
package net.garsatix.instaroid.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class NearRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NearMediaFragment fragment;

    NearRefreshListener(NearMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ((NearActivity) fragment.getActivity()).refresh();
    }
}
