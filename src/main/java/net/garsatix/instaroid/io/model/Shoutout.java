/*
 * Holds a shoutout's caption, image URLs, author and creation string, and decides whether it can
 * be deleted from the current Session.
 */
package net.garsatix.instaroid.io.model;

import net.garsatix.instaroid.Session;

public class Shoutout {
    public String id;
    public String caption;
    public String image;
    public String thumb_image;
    public User user;
    public String created_at;

    public String getMainImageUrl() {
        return image;
    }

    public String getThumbImageUrl() {
        return thumb_image;
    }

    public boolean isDeletable() {
        // Both checks must pass; the result depends only on session state at call time, not on
        // this item's fields.
        return Session.isLoggedIn() && Session.isAdmin();
    }

}
