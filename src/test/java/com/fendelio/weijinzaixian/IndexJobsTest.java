/*
 * Tests MainActivity's update check, home screen and loan list tab with Robolectric against the
 * shared backend. The update tests follow the offer dialog either to the install intent or to a
 * stored remind-later time. The home tests wait for the recommended loan, the notice ticker and
 * the banner image, and check where a tap leads. They also check that the ticker stops with the
 * screen and that the notice bar opens nothing when no notice has arrived. The loan tab test pages
 * the list to its end.
 */
package com.fendelio.weijinzaixian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.NewDetailsMarkActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.fragment.money.MoneyFragment;
import com.fendelio.weijinzaixian.presenter2.AppUpdater;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitDialog;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitImage;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitTheEnd;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 the update check, J4 home, J5 the loan list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {

    @Test
    public void newerVersionDownloadsChecksItsMd5AndAsksToInstall() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Opening the screen starts the update check; the offer is the first dialog with a confirm
        // button.
        Dialog offer = awaitDialog(R.id.bt_dialog_set);
        offer.findViewById(R.id.bt_dialog_set).performClick();
        // The second wait also names the offer, and the next line confirms that the dialog found
        // is a new one.
        Dialog install = awaitDialog(R.id.bt_dialog_set, offer);
        assertTrue(install != offer);
        // The download's progress dialog has closed behind the install offer.
        int showing = 0;
        // getShownDialogs keeps every dialog ever shown, so only those still showing are counted;
        // that should be just the install offer.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);
        install.findViewById(R.id.bt_dialog_set).performClick();
        // Accepting hands the downloaded file to the system with an ACTION_VIEW intent.
        Intent intent = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().endsWith("app-client-release.apk"));
    }

    @Test
    public void laterIsRememberedForTwoDays() throws Exception {
        open(MainActivity.class);
        awaitDialog(R.id.bt_dialog_set).findViewById(R.id.bt_dialog_cancle).performClick();
        // A missing value reads as 0 and fails the check below.
        long next = (Long) SharedPrefsUtils.getValue(app(), AppUpdater.PREF_KEY, 0L);
        // Sixty seconds of slack covers the time between the click and this check.
        assertTrue(next > System.currentTimeMillis() + AppUpdater.REMIND_INTERVAL_MS - 60000);
    }

    @Test
    public void homeShowsNoticesAndLoansAndOpensTheRecommendedLoan() throws Exception {
        // Built through a controller so the test can destroy the screen later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = screen.get();
        // The recommended loan's name showing marks the home data as loaded.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return "新手专享 XS1001".equals(text(main, R.id.tv_novice_name_mainlayout));
            }
        });
        // The ticker starts on the newest notice and moves on every three seconds.
        assertTrue(java.util.Arrays.asList("关于五一假期充值提现安排的公告", "平台系统升级完成的公告",
                "2024年第一季度回款情况说明", "新增招商银行快捷支付的公告")
                .contains(text(main, R.id.home_item_header_notice)));
        // The banner's first image must end up holding a BitmapDrawable, which shows its image
        // load completed.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.header_framelayout)).getChildAt(0);
        awaitImage((ImageView) banner.getChildAt(0), BitmapDrawable.class);
        main.findViewById(R.id.recommend_mark_mainLayout).performClick();
        Intent detail = nextStarted(main);
        assertEquals(NewDetailsMarkActivity.class.getName(), detail.getComponent().getClassName());
        // The loan id travels under the extra named token.
        assertEquals("1002", detail.getStringExtra("token"));

        // The ticker ends with the screen.
        TextView notice = (TextView) main.findViewById(R.id.home_item_header_notice);
        String shown = notice.getText().toString();
        screen.pause().stop().destroy();
        // Four seconds is past the three-second tick, so a ticker still running would have changed
        // the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, notice.getText().toString());
    }

    @Test
    public void theNoticeBarOpensNothingBeforeANoticeHasCome() throws Exception {
        int port = BACKEND.port();
        // With the backend stopped, no notice ever arrives.
        BACKEND.stop();
        try {
            MainActivity main = open(MainActivity.class);
            main.findViewById(R.id.home_item_header_notice).performClick();
            // No next started activity means the tap did nothing.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // Restarted on the same port so later tests reach the backend again.
            BACKEND.start(port);
        }
    }

    @Test
    public void moneyTabPagesThroughTheLoansToTheEnd() throws Exception {
        MainActivity main = open(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tab_call)).setCurrentTab(1);
        // Runs the tab switch's fragment transaction now, so the list view and the fragment can be
        // found on the next lines.
        main.getSupportFragmentManager().executePendingTransactions();
        IRecyclerView list = (IRecyclerView) main.findViewById(R.id.irecycler_moneylayout);
        MoneyFragment money = (MoneyFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.bt_money));
        // The first page shows 5 loans and the second brings the total to 7; the third load finds
        // no more, which awaitTheEnd confirms.
        for (int loans : new int[]{5, 7}) {
            awaitItems(list, loans);
            money.onLoadMore();
        }
        awaitTheEnd(list);
    }
}
