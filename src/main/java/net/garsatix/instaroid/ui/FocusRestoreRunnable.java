/*
 * Tells the host's list view that a focusable view is available, so the list can take focus again.
 */
package net.garsatix.instaroid.ui;

class FocusRestoreRunnable implements Runnable {
    final ListHost host;

    FocusRestoreRunnable(ListHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.listView.focusableViewAvailable(host.listView);
    }
}
