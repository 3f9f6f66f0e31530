/*
 * Static helpers for null-safe equality and for boxing primitive arrays element by element.
 */
package com.fendelio.weijinzaixian.util;

public class ObjectUtils {
    private ObjectUtils() {
        throw new AssertionError();
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean equal(Object actual, Object expected) {
        // equals is called on actual, so actual's equals decides the answer when both are
        // non-null.
        return actual == null ? expected == null : actual.equals(expected);
    }

    public static Long[] boxLongArray(long[] source) {
        // A null source throws NullPointerException and an empty one gives an empty array; each
        // element is autoboxed, for example {1, 2} gives {1L, 2L} as Long objects.
        Long[] destination = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destination[i] = source[i];
        }
        return destination;
    }

    public static Integer[] boxIntArray(int[] source) {
        // Same as boxLongArray for int values.
        Integer[] destination = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destination[i] = source[i];
        }
        return destination;
    }
}
