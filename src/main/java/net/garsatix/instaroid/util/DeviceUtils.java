package net.garsatix.instaroid.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Translucent status and navigation bars came with KitKat.
     */
    public static boolean supportsTranslucentBars() {
        return hasKitKat();
    }

    /**
     * From Lollipop on, the platform's own list selector is used.
     */
    public static boolean usesDefaultSelector() {
        return isLollipop();
    }
}
