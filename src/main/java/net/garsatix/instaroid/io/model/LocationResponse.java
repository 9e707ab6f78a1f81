package net.garsatix.instaroid.io.model;

/**
 * Wraps a single Location payload together with the response's meta block.
 */
public class LocationResponse {
    public Location data;
    public Meta meta;
}
