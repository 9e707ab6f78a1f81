package net.garsatix.instaroid.provider;

import android.net.Uri;

public class FeedContract {

    public static final Uri CONTENT_URI = Uri.parse("content://net.garsatix.instaroid/feed");
    public static final Uri MEDIA_URI = CONTENT_URI;

    /**
     * The json column comes third, where the grid adapters read it.
     */
    public static final String[] PROJECTION = {"_id", "id", "json"};
}
