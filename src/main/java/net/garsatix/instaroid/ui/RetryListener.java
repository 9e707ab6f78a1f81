/*
 * Callback invoked when the user asks to retry a failed load.
 */
package net.garsatix.instaroid.ui;

public interface RetryListener {
    void onRetry();
}
