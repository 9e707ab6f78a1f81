/*
 * Holds a next cursor and a next URL; FollowsResponse reads next_cursor as its offset.
 */
package net.garsatix.instaroid.io.model;

public class FollowPagination {
    public String next_cursor;
    public String next_url;
}
