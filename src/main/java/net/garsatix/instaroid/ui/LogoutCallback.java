/*
 * Runs when the session logout completes and tells the owning listener's MainActivity that the
 * user has logged out.
 */
package net.garsatix.instaroid.ui;

import net.garsatix.instaroid.DoneCallback;

class LogoutCallback implements DoneCallback {
    final MainMenuItemListener owner;

    LogoutCallback(MainMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.activity.onLoggedOut();
    }
}
