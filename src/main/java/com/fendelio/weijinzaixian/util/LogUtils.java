/*
 * Every method checks ENABLED before calling android.util.Log at the matching level.
 */
package com.fendelio.weijinzaixian.util;

import android.util.Log;

import com.fendelio.weijinzaixian.BuildConfig;

/**
 * Log shortcuts that only write in debug builds.
 */
public class LogUtils {
    /**
     * Fixed per build; callers still build their message strings in release builds even though
     * nothing is written.
     */
    private static final boolean ENABLED = BuildConfig.DEBUG;

    private LogUtils() {
        throw new AssertionError();
    }

    public static void log(String tag, String msg) {
        if (ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (ENABLED) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (ENABLED) {
            Log.e(tag, msg);
        }
    }
}
