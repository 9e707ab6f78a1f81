package net.garsatix.instaroid.io.model;

/**
 * Holds an array of media items together with the response's meta block.
 */
public class MediaResponse {
    public Media[] data;
    public Meta meta;
}
