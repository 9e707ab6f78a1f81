package net.garsatix.instaroid.io.model;

import java.util.List;

/**
 * Contract for a page of items with a string offset for the next page.
 */
public interface MoreOffsetResponse<T> {
    boolean hasMore();
    String getOffset();
    List<T> getList();
}
