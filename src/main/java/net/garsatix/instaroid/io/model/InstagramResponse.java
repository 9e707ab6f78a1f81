/*
 * Response body reduced to its meta block, which holds the status code and error details.
 */
package net.garsatix.instaroid.io.model;

public class InstagramResponse {
    public Meta meta;

}
