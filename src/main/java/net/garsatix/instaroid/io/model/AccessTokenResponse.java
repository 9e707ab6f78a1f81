/*
 * Holds an access token and the user it belongs to, exposed through plain getters.
 */
package net.garsatix.instaroid.io.model;

public class AccessTokenResponse {
    public String access_token;
    public User user;

    public String getAccessToken() {
        return access_token;
    }

    public User getUser() {
        return user;
    }

}
