/*
 * Holds a user's media, follows and followed-by totals as plain integers.
 */
package net.garsatix.instaroid.io.model;

public class Counts {
    public int media;
    public int follows;
    public int followed_by;

}
