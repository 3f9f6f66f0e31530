/*
 * Robolectric tests that drive the app's start-up path and its main tab bar. The launcher activity
 * sends a first run to the splash pages, and it sends a later run, once the "splash" preference is
 * true, straight to MainActivity. On the main screen the third tab needs a login, and it takes two
 * back presses to close the screen. Each test starts activities through the AppTestSupport helpers
 * and checks the Intent that each one launches next, without following it.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.fendelio.weijinzaixian.activity.LaunchActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.SplashActivity;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.launcherIntent;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1 start-up routing and J2 the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsSplashWhoseLastPageStoresTheFlagAndOpensHome() throws Exception {
        // The launcher intent must resolve to LaunchActivity, so a changed manifest entry fails
        // here before any routing is checked.
        Intent launch = launcherIntent();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        LaunchActivity launchActivity = start(LaunchActivity.class, launch);
        Intent splashIntent = nextStarted(launchActivity);
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(launchActivity.isFinishing());

        SplashActivity splash = start(SplashActivity.class, splashIntent);
        ViewPager pages = (ViewPager) splash.findViewById(R.id.splash);
        // The test jumps straight to the last page (count minus one) instead of swiping, and
        // clicks login_main only once that page is current.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        splash.findViewById(R.id.login_main).performClick();
        // The flag has to be stored by the click that opens MainActivity;
        // laterRunGoesStraightToMain relies on the same key and the value true.
        assertEquals(true, SharedPrefsUtils.getValue(app(), "splash", false));
        Intent mainIntent = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, mainIntent);
        assertEquals(0, ((FragmentTabHost) main.findViewById(R.id.tab_call)).getCurrentTab());
    }

    @Test
    public void laterRunGoesStraightToMain() throws Exception {
        // Robolectric gives each test a fresh application, so the flag is set here rather than
        // carried over from the first test.
        SharedPrefsUtils.putValue(app(), "splash", true);
        Intent next = nextStarted(start(LaunchActivity.class, launcherIntent()));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void meTabWithoutTokenOpensLoginAndBackTwiceExits() throws Exception {
        MainActivity main = open(MainActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tab_call);
        // Tab index 2 needs a login. With no token stored, the click starts LoginActivity and the
        // tab host stays on tab 0.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());

        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, tabs.getCurrentTab());

        // The first back press must leave the activity open; only the second one finishes it.
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
