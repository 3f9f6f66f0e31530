/*
 * Shows short toasts with the application context, either right away on the caller's thread or
 * posted through MyApplication's handler to run there later. postCenter builds its toast inline so
 * it can set gravity, while postShort reuses showShort.
 */
package com.fendelio.weijinzaixian.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.fendelio.weijinzaixian.constants.MyApplication;

/**
 * Short toasts on the application context. The post* methods may be called from any thread: they
 * hand the toast to the main thread. The show* methods must be called on the main thread.
 */
public class ToastUtils {

    private ToastUtils() {
        throw new AssertionError();
    }

    /**
     * Shows a short toast in the middle of the screen.
     */
    public static void postCenter(final String msg) {
        // msg is captured as final so the Runnable can read it when it runs later.
        MyApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
                // Centered with no x or y offset.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void postShort(final String msg) {
        MyApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                showShort(msg);
            }
        });
    }

    public static void showShort(String msg) {
        // Passes the application context, so no activity is held by the toast.
        showShort(MyApplication.getAppContext(), msg);
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
