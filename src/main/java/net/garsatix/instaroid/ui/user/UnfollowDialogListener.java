/*
 * Calls toggleFollow on its controller for any click it receives. FollowButtonController attaches
 * it only to the OK button of the unfollow dialog.
 */
package net.garsatix.instaroid.ui.user;

import android.content.DialogInterface;

class UnfollowDialogListener implements DialogInterface.OnClickListener {
    final FollowButtonController owner;

    UnfollowDialogListener(FollowButtonController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.toggleFollow();
    }
}
