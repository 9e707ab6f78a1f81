/*
 * Creates an empty ArrayList whose element type is inferred at the call.
 */
package net.garsatix.instaroid.util;

import java.util.ArrayList;

public class Lists {

  public static <E> ArrayList<E> newArrayList() {
    return new ArrayList<E>();
  }
}
