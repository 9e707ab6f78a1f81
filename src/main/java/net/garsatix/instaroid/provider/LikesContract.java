/*
 * Both constants are the same URI, which selects the provider's likes table.
 */
package net.garsatix.instaroid.provider;

import android.net.Uri;

public class LikesContract {

    public static final Uri CONTENT_URI = Uri.parse("content://net.garsatix.instaroid/likes");
    public static final Uri MEDIA_URI = CONTENT_URI;
}
