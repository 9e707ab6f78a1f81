package net.garsatix.instaroid.io.model;

/**
 * Holds an x and y coordinate as doubles, as used by UserInPhoto.
 */
public class Position {
    public double x;
    public double y;

}
