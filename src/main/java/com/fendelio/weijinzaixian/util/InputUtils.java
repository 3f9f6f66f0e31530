/*
 * Stateless helpers for an activity's window, screen metrics and the soft keyboard; every call
 * reads the context's current display metrics or services, so nothing is cached between calls.
 */
package com.fendelio.weijinzaixian.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Window, screen-size and soft-keyboard helpers.
 */
public class InputUtils {
    private InputUtils() {
        throw new AssertionError();
    }

    /**
     * Full-screen window for the launch screen.
     */
    public static void init(Activity activity) {
        // Only forwards to setupWindow, so both entry points set the same single flag.
        setupWindow(activity);
    }

    /**
     * Hides the status bar, so the screen's content covers the whole display.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts a size in pixels to sp, e.g. 30 px at a scaled density of 1.5 gives 20.
     */
    public static int getScaledSize(Context context, int px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive sizes to the nearest whole number, for
        // example 31 px at 1.5 is 20.67 and gives 21.
        return (int) (px / scaledDensity + 0.5f);
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 puts no extra condition on hiding the keyboard.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
