package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend stand-in on a free loopback port for the whole run, with the
 * app pointed at it before any app class reads BuildConfig.BASE_URL.
 */
public final class AppTestSupport {

    public static final Backend BACKEND = new Backend("getencrypt_value");

    static {
        BACKEND.start(0);
        System.setProperty("weijinzaixian.base_url", BACKEND.baseUrl());
    }

    private AppTestSupport() {
    }

    /** Runs the main looper until the activity starts another one, or two seconds pass. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper until the condition holds, or three seconds pass. */
    public static void idleUntil(Condition condition) throws Exception {
        for (int i = 0; i < 150 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <A extends Activity> A start(Intent intent) throws ClassNotFoundException {
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
