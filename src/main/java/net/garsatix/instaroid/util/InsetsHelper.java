/*
 * Attaches an insets listener to the activity's draw_insets_frame_layout when
 * DeviceUtils.hasKitKat() is true.
 */
package net.garsatix.instaroid.util;

import android.app.Activity;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.widget.DrawInsetsFrameLayout;

public class InsetsHelper {

    public static void setupInsets(Activity activity) {
	if (DeviceUtils.hasKitKat()) {
	    DrawInsetsFrameLayout layout =
		    (DrawInsetsFrameLayout) activity.findViewById(R.id.draw_insets_frame_layout);
	    // The layout must be in the activity's views, or this line throws.
	    layout.setOnInsetsCallback(new InsetsListener(layout));
	}
    }


}
