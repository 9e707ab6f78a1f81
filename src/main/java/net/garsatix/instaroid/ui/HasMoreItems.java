/*
 * Lets a loader report whether another page of items can still be fetched.
 */
package net.garsatix.instaroid.ui;

public interface HasMoreItems {
    boolean hasMore();
}
