/*
 * Handles clicks in the main menu list. The first item logs in or asks to log out, depending on
 * the session; the profile item opens the user's own page; the feedback item opens an e-mail
 * composer. Logout goes through a confirmation dialog and then Session.logout, and on completion
 * LogoutCallback calls back into MainActivity.
 */
package net.garsatix.instaroid.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import net.garsatix.instaroid.Navigator;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.ui.user.UserActivity;

class MainMenuItemListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Prefills the body with the device maker, model, OS release and SDK level, and puts the app
     * version in the subject.
     */
    private void sendFeedbackEmail() {
        String model = "Model: " + Build.MANUFACTURER + " " + Build.MODEL;
        String os = "Version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
        String body = model + "\n" + os + "\n\n";

        // Stays empty if the package lookup fails, so the subject is then just the app name
        // followed by a space.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(activity)
                    .setTitle("E-mail")
                    .setMessage("feedback@mail.example")
                    .setPositiveButton(R.string.ok, null)
                    .create().show();
        }
    }

    private void showLogoutConfirm(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.logout)
                .setMessage(R.string.confirm_logout)
                .setPositiveButton(R.string.ok, new LogoutConfirmListener(this, context))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    final void logout(Context context) {
        Session session = new Session(context);
        session.logout(new LogoutCallback(this));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a session the profile row is absent, so index 1 is really the feedback row.
        // Shifting it by one matches the logged-in numbering. Example: logged out, a tap on index
        // 1 becomes position 2 and opens feedback.
        if (position == 1 && !Session.isLoggedIn()) {
            position++;  // without a session the profile item is not shown
        }

        switch (position) {
            case 0:
                if (!Session.isLoggedIn()) {
                    Navigator.startLogin((Activity) view.getContext(), 1);
                } else {
                    showLogoutConfirm(view.getContext());
                }
                break;
            case 1:
                UserActivity.start(view.getContext(), "self");
                break;
            case 2:
                sendFeedbackEmail();
                break;
        }
    }
}
