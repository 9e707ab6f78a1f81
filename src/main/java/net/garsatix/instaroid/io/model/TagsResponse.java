package net.garsatix.instaroid.io.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wraps an array of tags with its meta block; getList returns an empty list when the array is
 * absent.
 */
public class TagsResponse {
    public Tag[] data;
    public Meta meta;

    public List<Tag> getList() {
        return data == null ?  Collections.<Tag>emptyList() : Arrays.asList(data);
    }

}
