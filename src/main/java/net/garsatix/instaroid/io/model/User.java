package net.garsatix.instaroid.io.model;

import android.text.TextUtils;

/**
 * Holds a user's profile fields and counts, with display helpers that fall back between fields,
 * and identity defined by id alone.
 */
public class User {
    public String id;
    public String username;
    public String full_name;
    public String first_name;
    public String last_name;
    public String profile_picture;
    public String bio;
    public String website;

    public Counts counts;

    public String getBioWithWebsite() {
        // A non-empty website goes first on its own line; e.g. website "w" and bio "b" give
        // "w\nb", while a null bio then shows as "null".
        return TextUtils.isEmpty(website) ? bio : website + "\n" + bio;
    }

    public String getFullName() {
        return full_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        // A null or empty full name falls back to the username.
        return TextUtils.isEmpty(full_name) ? username : full_name;
    }

    public String getProfilePicture() {
        return profile_picture;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public boolean equals(Object o) {
        // Users are equal when their ids match, whatever their other fields; hashCode follows the
        // same rule, and a null id on this object makes both throw.
        return o instanceof User && id.equals(((User) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

}
