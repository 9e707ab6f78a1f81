package net.garsatix.instaroid.io.model;

import android.text.TextUtils;

/**
 * One rendition's URL and pixel size; hasUrl is false for a null or empty URL.
 */
public class MediaUrl {

    public String url;
    public int width;
    public int height;

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

}
