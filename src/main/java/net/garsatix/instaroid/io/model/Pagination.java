package net.garsatix.instaroid.io.model;

/**
 * Contract exposing the id from which the next page of results starts.
 */
public interface Pagination {
    String getNextMaxId();
}
