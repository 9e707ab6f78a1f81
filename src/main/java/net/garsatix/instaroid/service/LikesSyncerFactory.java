/*
 * Makes the likes SyncTimer under key "likes", due after 600 seconds.
 */
package net.garsatix.instaroid.service;

import android.content.Context;

public class LikesSyncerFactory {

    public static SyncTimer create(Context context){
        return new SyncTimer(context, "likes", 600);
    }
}
