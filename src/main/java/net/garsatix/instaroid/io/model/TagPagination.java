package net.garsatix.instaroid.io.model;

/**
 * Pagination whose next max id is next_max_tag_id; min_tag_id and next_url are kept but not read
 * here.
 */
public class TagPagination implements Pagination {
    public String next_url;
    public String next_max_tag_id;
    public String min_tag_id;

    @Override
    public String getNextMaxId() {
        return next_max_tag_id;
    }
}
