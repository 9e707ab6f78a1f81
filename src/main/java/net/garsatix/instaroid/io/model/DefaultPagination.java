package net.garsatix.instaroid.io.model;

/**
 * Pagination whose next max id comes from next_max_id; next_url is kept but not read here.
 */
public class DefaultPagination implements Pagination{
    public String next_url;
    public String next_max_id;

    @Override
    public String getNextMaxId() {
        return next_max_id;
    }

}
