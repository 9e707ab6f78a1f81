/*
 * Turns the UPDATE_UI broadcasts sent by SyncService into callbacks: sync start and finish go to
 * the ListLoader, and data changes go to the UpdateListener. A finish also calls onDataCleared.
 * Either listener may be null, since the single-argument constructor leaves the ListLoader unset,
 * and a null listener's calls are skipped.
 */
package net.garsatix.instaroid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.garsatix.common.ListLoader;

public class UiUpdateReceiver extends BroadcastReceiver {

    private ListLoader listener;
    private UpdateListener updateListener;

    public UiUpdateReceiver(ListLoader listener, UpdateListener updateListener) {
        this.listener = listener;
        this.updateListener = updateListener;
    }

    public UiUpdateReceiver(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and is handled as a sync start.
        int type = intent.getIntExtra("ui_type", 0);

        // 0: sync started, 1: sync finished, 2: data changed
        switch (type) {
            case 0:
                if (listener != null) {
                    listener.onSyncStarted();
                }
                break;

            case 2:
                if (updateListener != null) {
                    updateListener.onDataUpdated();
                }
                break;

            // On finish, both listeners are told, the loader first.
            case 1:
                if (listener != null) {
                    listener.onSyncFinished();
                }

                if (updateListener != null) {
                    updateListener.onDataCleared();
                }
                break;
            default:
                break;
        }
    }
}
