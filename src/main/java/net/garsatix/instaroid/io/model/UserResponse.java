package net.garsatix.instaroid.io.model;

/**
 * DataResponse whose data field holds a single User.
 */
public class UserResponse extends DataResponse<User> {

}
