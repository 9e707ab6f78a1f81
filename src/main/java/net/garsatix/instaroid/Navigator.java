/*
 * Starts the login screen for a result, from either a fragment or an activity.
 */
package net.garsatix.instaroid;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import net.garsatix.instaroid.ui.LoginActivity;

public class Navigator {

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public static void startLogin(Fragment fragment, int requestCode) {
        // getActivity must be non-null here, so the fragment has to be attached when this is
        // called.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), requestCode);
    }

    public static void startLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }
}
