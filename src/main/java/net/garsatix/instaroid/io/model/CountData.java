/*
 * Pairs an array of items with a separately stored count of them.
 */
package net.garsatix.instaroid.io.model;

public class CountData<T> {
    public T[] data;
    public int count;

}
