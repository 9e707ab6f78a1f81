/*
 * Holds an access token and its user, read straight from public fields.
 */
package net.garsatix.instaroid.io.model;

public class AuthResponse {
    public String access_token;
    public User user;

}
