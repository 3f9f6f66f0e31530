/*
 * Runs the whole app once under Robolectric against a local Backend and saves a PNG of each screen
 * it reaches. main starts the Backend, puts its URL in the weijinzaixian.base_url system property,
 * then runs the start test through JUnitCore and exits with its outcome. The test follows
 * started-activity intents from the launcher one screen at a time, up to five. When a screen
 * starts nothing on its own and has the login_main button, it pages the splash pager to its end
 * and taps that button.
 */
package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, against the backend stand-in: Robolectric
 * creates the application from the manifest, the LAUNCHER activity is started by its intent, and
 * the app's own start-up runs (LaunchActivity's wait, SplashActivity on a first run, MainActivity
 * after). Each screen reached is written to target/screens/NN-Name.png. On the splash screen it
 * turns to the last page and taps its button, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Tells Robolectric not to use pre-instrumented android jars, so it instruments the
        // framework classes itself at run time.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Backend backend = new Backend("getencrypt_value");
        // An optional first argument fixes the port; 0 lets the backend pick a free one.
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // Set before JUnitCore runs the test, because that run is what loads the app classes that
        // read the base URL.
        System.setProperty("weijinzaixian.base_url", backend.baseUrl());
        System.out.println("backend stand-in at " + backend.baseUrl());
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        // The backend is stopped first; the exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when no launcher intent exists, when a screen started nothing in time, or
        // after five screens, so a cycle of screens cannot run forever.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, resume and visible, so the views exist before the wait
            // and the screenshot.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The three-second wait comes before write, so a screen is captured after its delayed
            // start-up work has had time to run.
            Intent next = waitForNextScreen(activity, 3000);
            write(activity, String.format("%02d-%s.png", screen, type.getSimpleName()));
            // Only a screen that started nothing by itself and holds a login_main view is treated
            // as the splash.
            if (next == null && activity.findViewById(R.id.login_main) != null) {
                ViewPager pages = (ViewPager) activity.findViewById(R.id.splash);
                // Jumps to the last page, item count minus 1; for a 4-page pager that is index 3.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                activity.findViewById(R.id.login_main).performClick();
                next = waitForNextScreen(activity, 1000);
            }
            intent = next;
        }
    }

    /** Runs the main looper, its clock keeping time as on a device, until the activity starts another or time is up. */
    private static Intent waitForNextScreen(Activity activity, long millis) throws InterruptedException {
        // The wall clock bounds the wait, while idleFor advances the looper's clock 50 ms per
        // step, so delayed posts come due at about the pace real time passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real sleep gives background threads, such as network calls, time to answer
            // between looper steps.
            Thread.sleep(50);
        }
        return null;
    }

    private static void write(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        // Creates target/screens on first use; it does nothing when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
