package net.garsatix.instaroid.ui;

import android.app.Activity;

import net.garsatix.common.ListLoader;
import net.garsatix.instaroid.R;

public class ToolbarHelper {

    /**
     * A loader whose show and hide toggle the screen's progress view, R.id.progress.
     */
    public static ListLoader createLoader(Activity activity) {
        return new ProgressLoader(activity.findViewById(R.id.progress));
    }
}
