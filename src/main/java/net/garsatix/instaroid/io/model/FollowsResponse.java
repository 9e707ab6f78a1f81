/*
 * Page of users with a cursor-based offset taken from pagination.next_cursor; hasMore is true only
 * when that cursor is non-empty.
 */
package net.garsatix.instaroid.io.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class FollowsResponse implements MoreOffsetResponse<User> {
    public User[] data;
    public Meta meta;
    public FollowPagination pagination;

    @Override
    public List<User> getList() {
        // Arrays.asList wraps the array without copying, so the list is fixed-size and writes
        // through to data.
        return Arrays.asList(data);
    }

    @Override
    public boolean hasMore() {
        return !TextUtils.isEmpty(getOffset());
    }

    @Override
    public String getOffset() {
        // A missing pagination block yields null, which hasMore treats as no further page.
        return pagination != null ? pagination.next_cursor : null;
    }

}
