package com.fendelio.weijinzaixian.constants;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's Application class (named in the manifest). Keeps the application context and a
 * main-thread Handler for code that has neither an Activity nor a View at hand.
 */
public class MyApplication extends Application {
    private static Context context;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Runnables posted here run on the main thread.
     */
    public static Handler getHandler() {
        return handler;
    }
}
