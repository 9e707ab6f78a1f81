/*
 * Page of tagged media whose offset is next_max_tag_id from TagPagination; hasMore is true only
 * when that id is non-empty.
 */
package net.garsatix.instaroid.io.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class PageableTagMediaResponse implements MoreOffsetResponse<Media> {
    public Media[] data;
    public TagPagination pagination;
    public Meta meta;

    @Override
    public List<Media> getList() {
        return Arrays.asList(data);
    }

    @Override
    public String getOffset() {
        // Assumes pagination is present; hasMore calls this too, so both need a pagination block.
        return pagination.getNextMaxId();
    }

    @Override
    public boolean hasMore() {
        return !TextUtils.isEmpty(getOffset());
    }
}
