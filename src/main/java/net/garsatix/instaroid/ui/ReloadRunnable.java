/*
 * Reloads the NearActivity with a null argument, unless the activity is already finishing.
 */
package net.garsatix.instaroid.ui;

class ReloadRunnable implements Runnable {
    final NearActivity activity;

    ReloadRunnable(NearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.reload(null);
        }
    }
}
