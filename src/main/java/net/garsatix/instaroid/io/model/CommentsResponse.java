/*
 * Wraps an array of comments with its meta block; getList gives an empty list rather than null
 * when the array is absent.
 */
package net.garsatix.instaroid.io.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommentsResponse {
    public Comment[] data;
    public Meta meta;

    public List<Comment> getList() {
        return data == null ? Collections.<Comment>emptyList() : Arrays.asList(data);
    }

}
