/*
 * Callbacks from UiUpdateReceiver: onDataUpdated for ui_type 2 and onDataCleared for ui_type 1.
 */
package net.garsatix.instaroid.service;

public interface UpdateListener {
    void onDataCleared();
    void onDataUpdated();
}
