package net.garsatix.instaroid.io.model;

/**
 * Wraps a single Relationship payload together with the response's meta block.
 */
public class RelationshipResponse {
    public Relationship data;
    public Meta meta;

}
