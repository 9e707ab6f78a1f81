package net.garsatix.instaroid.io.model;

/**
 * Holds outgoing and incoming status strings and whether the target user is private.
 */
public class Relationship {
    public String outgoing_status;
    public String incoming_status;
    public boolean target_user_is_private;

}
