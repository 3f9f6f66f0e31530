/*
 * Stores and reads single values in one private preferences file, choosing the typed
 * SharedPreferences call from the runtime type of the value or the default.
 */
package com.fendelio.weijinzaixian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one preferences file. The type of a value follows the object passed in: a String,
 * Boolean or Long default reads that type back, and putValue stores the value's own type.
 */
public class SharedPrefsUtils {
    /**
     * Changing this name points every read at a new, empty file.
     */
    private static final String FILE_NAME = "config";

    private SharedPrefsUtils() {
        throw new AssertionError();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Only Boolean and Long get typed slots; every other value goes through the String cast,
        // so an Integer, for example, throws ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background, so a getValue right
        // after it already sees the new value.
        editor.apply();
    }

    /**
     * Returns the stored value, or defValue when the key is absent. Callers cast the result to
     * the type of defValue.
     */
    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences prefs = getPrefs(context);
        // A default whose type differs from the stored value makes the getter throw
        // ClassCastException, for example reading a stored Long with a Boolean default; a null
        // default takes the String branch.
        if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else {
            return prefs.getString(key, (String) defValue);
        }
    }
}
