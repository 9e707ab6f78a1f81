/*
 * Makes the feed SyncTimer under key "feed", due after 600 seconds.
 */
package net.garsatix.instaroid.service;

import android.content.Context;

public class FeedSyncerFactory {
    
    public static SyncTimer create(Context context){
        return new SyncTimer(context, "feed", 600);
    }
}
