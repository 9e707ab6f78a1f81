/*
 * Holds a caption's text, author, id and creation time as plain strings.
 */
package net.garsatix.instaroid.io.model;

public class Caption {
    public String created_time;
    public String text;
    public User from;
    public String id;

}
