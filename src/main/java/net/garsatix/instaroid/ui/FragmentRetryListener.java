/*
 * Adapts a PagedListFragment to RetryListener, so a retry click calls the fragment's retry.
 */
package net.garsatix.instaroid.ui;

class FragmentRetryListener implements RetryListener {
    final PagedListFragment fragment;

    FragmentRetryListener(PagedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.retry();
    }
}
