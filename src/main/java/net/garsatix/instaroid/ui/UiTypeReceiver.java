/*
 * Drives the likes fragment's refresh indicator from broadcasts. A ui_type of 0, which is also the
 * default when the extra is missing, turns the indicator on. A value of 1 turns it off and
 * restarts the loader once if a refresh was pending. Other values are ignored.
 */
package net.garsatix.instaroid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UiTypeReceiver extends BroadcastReceiver {
    final LikesFragment host;

    UiTypeReceiver(LikesFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("ui_type", 0)) {
            case 0:
                host.setRefreshing(true);
                break;

            case 1:
                host.setRefreshing(false);
                if (host.refreshPending) {
                    host.refreshPending = false;
                    host.restartLoader();
                }
                break;
        }
    }
}
