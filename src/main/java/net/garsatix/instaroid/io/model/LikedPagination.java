/*
 * Pagination for liked media whose next max id is next_max_like_id; next_url is not read here.
 */
package net.garsatix.instaroid.io.model;

public class LikedPagination implements Pagination {
    public String next_max_like_id;
    public String next_url;

    @Override
    public String getNextMaxId() {
        return next_max_like_id;
    }
}
