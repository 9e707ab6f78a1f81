package net.garsatix.instaroid.io.model;

/**
 * Holds a place's id, name and coordinates; the boxed Doubles can be null when absent.
 */
public class Location {
    public Double latitude;
    public Double longitude;
    public String id;
    public String name;

}
