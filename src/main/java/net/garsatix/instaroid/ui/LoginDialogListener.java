/*
 * Click listener for a LoginActivity dialog. Its click does nothing beyond the dialog's own button
 * handling.
 */
package net.garsatix.instaroid.ui;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
