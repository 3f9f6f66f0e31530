/*
 * Closes any Closeable without throwing, so callers can close streams in a finally block without
 * hiding the original result or exception.
 */
package com.fendelio.weijinzaixian.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    private IoUtils() {
        throw new AssertionError();
    }

    /**
     * Closes quietly; null is ignored and a failure to close is only printed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
