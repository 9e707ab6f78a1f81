/*
 * Holds one media item as parsed and derives display values from it: null-safe counts and comment
 * lists, a creation time in milliseconds, a main image URL that falls back from standard to low
 * resolution to thumbnail, and a video URL. The image getters read through images and the chosen
 * rendition without null checks, so both must be present when they are called.
 */
package net.garsatix.instaroid.io.model;

import android.text.TextUtils;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Media {
    public String id;
    public boolean user_has_liked;
    public CountData<Comment> comments;
    public Caption caption;
    public CountData<User> likes;
    public String type;
    public String filter;
    public String created_time;
    public User user;
    public UserInPhoto[] users_in_photo;
    public String link;
    public Location location;
    public Images images;
    public String[] tags;
    public Videos videos;


    public enum MediaType {
        image, video
    }

    public Caption getCaption() {
        return caption;
    }

    public String getCaptionText() {
        return caption == null ? null : caption.text;
    }

    public List<Comment> getComments() {
        // Both the CountData wrapper and its array may be absent; either case yields an empty list
        // instead of null.
        return comments == null || comments.data == null ? Collections.<Comment>emptyList()
                : Arrays.asList(comments.data);
    }

    public int getCommentsTotalCount() {
        return comments == null ? 0 : comments.count;
    }

    public long getCreatedTime() {
        // created_time holds seconds as a string; e.g. "1400000000" gives 1400000000000 ms.
        // getReadableCreatedTime relies on this already being milliseconds.
        return Long.parseLong(created_time) * 1000L;
    }

    public String getId() {
        return id;
    }

    public int getLikesTotalCount() {
        return likes == null ? 0 : likes.count;
    }

    public String getLink() {
        return link;
    }

    public Location getLocation() {
        return location;
    }

    public String getLowResolutionImageUrl() {
        return images.low_resolution.url;
    }

    public String getMainImageUrl() {
        // Falls back only when the standard URL is null or empty, and then goes through
        // getPreviewImageUrl, so the order tried is standard, low, thumbnail.
        String url = getStandardResolutionImageUrl();
        return TextUtils.isEmpty(url) ? getPreviewImageUrl() : url;
    }

    public String getPreviewImageUrl() {
        String url = getLowResolutionImageUrl();
        return TextUtils.isEmpty(url) ? getThumbnailImageUrl() : url;
    }

    public String getReadableCreatedTime() {
        // No further scaling here, since getCreatedTime already returns milliseconds.
        return DateFormat.getInstance().format(new Date(getCreatedTime()));
    }

    public String getStandardResolutionImageUrl() {
        return images.standard_resolution.url;
    }

    public String getThumbnailImageUrl() {
        return images.thumbnail.url;
    }

    public User getUser() {
        return user;
    }

    public String getVideoUrl() {
        // Null when the item has no videos block; otherwise Videos.getUrl picks the rendition.
        return videos == null ? null : videos.getUrl();
    }

    public boolean hasCaption() {
        return caption != null;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean isVideo() {
        // Compares type against the enum constant's name, "video"; a null type yields false.
        return MediaType.video.toString().equals(type);
    }


}
