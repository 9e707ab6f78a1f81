package net.garsatix.instaroid.io.model;

/**
 * Holds two video renditions and picks the URL to play from them.
 */
public class Videos {
    public MediaUrl standard_resolution;
    public MediaUrl low_resolution;

    public String getUrl() {
        // Prefers standard resolution, then low, each only if present with a non-empty URL; null
        // when neither qualifies.
        return standard_resolution != null && standard_resolution.hasUrl() ? standard_resolution.url
                : low_resolution != null && low_resolution.hasUrl() ? low_resolution.url
                : null;
    }
}
