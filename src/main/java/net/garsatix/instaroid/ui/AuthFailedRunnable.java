/*
 * Shows the authorization failure toast with the owning AuthTask's context. It is posted to the UI
 * thread when authorization throws.
 */
package net.garsatix.instaroid.ui;

import net.garsatix.common.Toaster;
import net.garsatix.instaroid.R;

class AuthFailedRunnable implements Runnable {
    final AuthTask task;

    AuthFailedRunnable(AuthTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toaster.show(task.context, R.string.fail_to_auth);
    }
}
