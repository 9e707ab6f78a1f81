/*
 * Makes the popular SyncTimer under key "popular", due after 600 seconds.
 */
package net.garsatix.instaroid.service;

import android.content.Context;

public class PopularSyncerFactory {

    public static SyncTimer create(Context context){
        return new SyncTimer(context, "popular", 600);
    }

}
