package net.garsatix.instaroid.io.model;

/**
 * Holds a tag's name and the count of media carrying it.
 */
public class Tag {

    public String name;
    public int media_count;

}
