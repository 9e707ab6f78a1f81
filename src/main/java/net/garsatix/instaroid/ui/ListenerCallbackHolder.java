/*
 * Maps the ListLoader start and finish callbacks to the activity's loading indicator, and reports
 * that the load does not repeat.
 */
package net.garsatix.instaroid.ui;

import net.garsatix.common.ListLoader;

class ListenerCallbackHolder extends ListLoader {
    final NearActivity activity;

    ListenerCallbackHolder(NearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.setLoading(true);
    }

    @Override
    public void onFinish() {
        activity.setLoading(false);
    }

    @Override
    public boolean isRepeating() {
        return false;
    }
}
