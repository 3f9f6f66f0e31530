/*
 * Static helpers that find the element before or after a given value in an array, with an option
 * to wrap around at the ends. The generic findPrevious and findNext do the work. The shorter
 * overloads use null as the default, and the long and int variants box their arrays through
 * ObjectUtils and delegate. The private constructor throws, so the class is never instantiated.
 */
package com.fendelio.weijinzaixian.util;

public class ArrayUtils {
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] source) {
        return ((source == null) || (source.length == 0));
    }

    /**
     * A linear search finds the first element equal to value via ObjectUtils.equal, so with
     * duplicates only the first match counts. Example with {a, b, c}: value b gives a; value a
     * gives c when cyclic and defaultValue otherwise. A value not in the array, or a null or empty
     * array, gives defaultValue.
     */
    public static <V> V findPrevious(V[] source, V value, V defaultValue,
                                     boolean isCyclic) {
        if (isEmpty(source)) {
            return defaultValue;
        }

        int index = -1;

        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.equal(value, source[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return defaultValue;
        } else {
            if (index == 0) {
                if (isCyclic) {
                    return source[source.length - 1];
                } else {
                    return defaultValue;
                }
            } else {
                return source[index - 1];
            }
        }
    }

    public static <V> V findNext(V[] source, V value, V defaultValue,
                                 boolean isCyclic) {
        if (isEmpty(source)) {
            return defaultValue;
        }

        int index = -1;

        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.equal(value, source[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return defaultValue;
        } else {
            // For {a, b, c}, value c returns a when isCyclic is true and defaultValue when it is
            // false.
            if (index == source.length - 1) {
                if (isCyclic) {
                    return source[0];
                } else {
                    return defaultValue;
                }
            } else {
                return source[index + 1];
            }
        }
    }

    /**
     * Returns null when there is no match or no neighbour, since null is passed as the default.
     */
    public static <V> V findPrevious(V[] source, V value, boolean isCyclic) {
        return findPrevious(source, value, null, isCyclic);
    }

    public static <V> V findNext(V[] source, V value, boolean isCyclic) {
        return findNext(source, value, null, isCyclic);
    }

    public static long findPreviousLong(long[] source, long value,
                                        long defaultValue, boolean isCyclic) {
        // Unlike the generic versions, an empty array throws here, and a null array fails with a
        // NullPointerException on source.length.
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        // value and defaultValue are boxed here. The generic method returns only an array element
        // or defaultValue, both non-null, so unboxing the result never meets null.
        return findPrevious(ObjectUtils.boxLongArray(source), value,
                defaultValue, isCyclic);
    }

    public static long findNextLong(long[] source, long value,
                                    long defaultValue, boolean isCyclic) {
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        return findNext(ObjectUtils.boxLongArray(source), value, defaultValue,
                isCyclic);
    }

    /**
     * Same contract as findPreviousLong: an empty array throws, and any other miss returns
     * defaultValue.
     */
    public static int findPreviousInt(int[] source, int value, int defaultValue,
                                      boolean isCyclic) {
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        return findPrevious(ObjectUtils.boxIntArray(source), value,
                defaultValue, isCyclic);
    }

    public static int findNextInt(int[] source, int value, int defaultValue,
                                  boolean isCyclic) {
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        return findNext(ObjectUtils.boxIntArray(source), value, defaultValue,
                isCyclic);
    }
}
