/*
 * Reads screen dimensions from the default display and adds links to text views. linkify marks
 * web, email, phone and map links first, then turns hashtags and mentions into links on the app's
 * own URI scheme.
 */
package net.garsatix.instaroid.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.util.Linkify;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.regex.Pattern;

import net.garsatix.instaroid.R;

public class ViewUtils {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // When DeviceUtils.hasHoneycombMr2() is false, the older getWidth call is used instead.
        if (DeviceUtils.hasHoneycombMr2()) {
            Point size = new Point();
            display.getSize(size);
            return size.x;
        } else {
            return display.getWidth();
        }
    }

    public static void linkify(TextView tv) {
        String scheme = tv.getResources().getString(R.string.scheme);
        Linkify.addLinks(tv, Linkify.ALL);
        LinkTransformFilter linkTransformFilter = new LinkTransformFilter();
        // A hashtag links to its text without the '#', e.g. '#cat' becomes the scheme string
        // followed by ://tags/cat.
        Linkify.addLinks(tv, Pattern.compile("#([^#\\s\\t]+\\b)"), scheme + "://tags/", null, linkTransformFilter);
        // Mentions link the same way, e.g. '@someone' becomes the scheme string followed by
        // ://search_users/someone.
        Linkify.addLinks(tv, Pattern.compile("@([A-Za-z0-9-_]+\\b)"), scheme + "://search_users/", null, linkTransformFilter);
    }

    public static int getScreenMinSize(Context context) {
        Point size = getDisplaySize(context);
        // Returns the shorter side whatever the orientation, e.g. 1080 by 1920 gives 1080.
        return (size.x < size.y) ? size.x : size.y;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (DeviceUtils.hasHoneycombMr2()) {
            display.getSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

}
