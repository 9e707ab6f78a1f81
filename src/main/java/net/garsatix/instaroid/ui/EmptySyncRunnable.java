/*
 * Starts SyncService, with no action set, only when MediaCounter counts zero items. An empty store
 * gets filled, and a populated one is left as it is.
 */
package net.garsatix.instaroid.ui;

import android.content.Intent;

import net.garsatix.instaroid.provider.MediaCounter;
import net.garsatix.instaroid.service.SyncService;

class EmptySyncRunnable implements Runnable {
    final MainActivity activity;

    EmptySyncRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (new MediaCounter().count() == 0L) {
            Intent intent = new Intent(activity, SyncService.class);
            activity.startService(intent);
        }
    }
}
