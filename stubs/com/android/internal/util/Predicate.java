// Stand-in for the platform interface that Fresco 0.9 needs and Android removed in API 26.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
