/*
 * Generic wrapper whose single data field holds the parsed payload of type T.
 */
package net.garsatix.instaroid.io.model;

public class DataResponse<T> {
    public T data;
}
