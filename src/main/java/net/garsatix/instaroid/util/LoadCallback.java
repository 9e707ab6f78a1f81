/*
 * Called when an image load ends, successfully or not.
 */
package net.garsatix.instaroid.util;

public interface LoadCallback {
    void onLoaded();
}
