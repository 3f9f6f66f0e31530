/*
 * Null-tolerant emptiness check for any collection: null and size zero both count as empty.
 */
package com.fendelio.weijinzaixian.util;

import java.util.Collection;

public class ListUtils {
    private ListUtils() {
        throw new AssertionError();
    }

    public static boolean isEmpty(Collection<?> source) {
        return (source == null || source.size() == 0);
    }
}
