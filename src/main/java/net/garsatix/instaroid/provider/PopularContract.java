/*
 * Names the URI of the provider's popular table.
 */
package net.garsatix.instaroid.provider;

import android.net.Uri;

public class PopularContract {

    public static final Uri MEDIA_URI = Uri.parse("content://net.garsatix.instaroid/popular");
}
