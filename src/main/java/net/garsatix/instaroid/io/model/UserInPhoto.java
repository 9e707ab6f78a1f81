package net.garsatix.instaroid.io.model;

/**
 * Pairs a User with the Position where they appear in the photo.
 */
public class UserInPhoto {
    public User user;
    public Position position;

}
