/*
 * A single no-argument callback that signals an operation has finished.
 */
package net.garsatix.instaroid;

public interface DoneCallback {
    void onDone();
}
