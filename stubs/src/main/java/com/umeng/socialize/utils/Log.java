// Stand-in for the Umeng share SDK, which no registry serves: its log, written to logcat.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
