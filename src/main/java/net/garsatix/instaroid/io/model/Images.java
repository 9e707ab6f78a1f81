/*
 * Holds the three image renditions, each a MediaUrl with a URL and a size.
 */
package net.garsatix.instaroid.io.model;

public class Images {
    public MediaUrl low_resolution;
    public MediaUrl thumbnail;
    public MediaUrl standard_resolution;

}
