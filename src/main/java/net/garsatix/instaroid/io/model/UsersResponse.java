package net.garsatix.instaroid.io.model;

/**
 * Holds an array of users together with the response's meta block.
 */
public class UsersResponse {
    public User[] data;
    public Meta meta;
}
