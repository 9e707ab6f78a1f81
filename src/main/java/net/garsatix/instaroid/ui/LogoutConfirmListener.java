/*
 * Handles the positive button of the logout confirmation. It performs the logout through the
 * owning menu listener, using the context captured when the dialog was built.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MainMenuItemListener owner;
    final Context context;

    LogoutConfirmListener(MainMenuItemListener owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.logout(context);
    }
}
