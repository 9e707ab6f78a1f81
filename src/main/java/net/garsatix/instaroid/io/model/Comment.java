/*
 * Holds one comment's fields and turns its creation time, stored as a string of seconds, into a
 * locale-formatted date.
 */
package net.garsatix.instaroid.io.model;

import java.text.DateFormat;
import java.util.Date;

public class Comment {
    public String id;
    public String created_time;
    public String text;
    public User from;

    private long getCreatedTime() {
        return Long.parseLong(created_time);
    }

    public String getId() {
        return id;
    }

    public String getReadableCreatedTime() {
        // Date takes milliseconds, so the seconds are multiplied by 1000; e.g. "1400000000"
        // becomes 1400000000000. A null or non-numeric created_time makes parseLong throw.
        return DateFormat.getInstance().format(new Date(getCreatedTime() * 1000L));
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return from;
    }

}
