/*
 * Robolectric tests for the monthly fund details, the red-packet lists and the investment tabs.
 * The fund test works the year-month picker dialog by sending synthetic touches to its
 * SelectScrollView wheels. Because no draw pass runs, it advances the wheels' scrolling by idling
 * the main looper by set times and calling computeScroll by hand. openPicker waits for the wheels
 * to be laid out, pickMonth drags the year wheel, and confirmPicker lets the month wheel settle
 * before tapping confirm. The red-packet tests start their screens with explicit extras and read
 * back the started intent or the result. The investment test turns ViewPager tabs and finds each
 * tab's fragment by tag.
 */
package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.activity.CardActivity;
import com.fendelio.weijinzaixian.activity.DetailsCardActivity;
import com.fendelio.weijinzaixian.activity.FundDetailActivity;
import com.fendelio.weijinzaixian.activity.InvestListActivity;
import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.custom_view.SelectScrollView;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.domain.me.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitVisible;
import static com.fendelio.weijinzaixian.AppTestSupport.findList;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.items;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedInWithRealName;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.recharge;
import static com.fendelio.weijinzaixian.AppTestSupport.row;
import static com.fendelio.weijinzaixian.AppTestSupport.rowText;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 fund details by month, J29 red packets, J30 my investments. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {

    @Test
    public void fundDetailsAreFilteredByThePickedMonth() throws Exception {
        // A 300 recharge in the current month gives a single row in the details.
        String phone = loggedInWithRealName(true);
        recharge(phone, token(), "300");
        final FundDetailActivity funds = open(FundDetailActivity.class);
        IRecyclerView list = (IRecyclerView) funds.findViewById(R.id.irecycler);
        awaitItems(list, 1);
        assertEquals("充值", rowText(list, 0, R.id.title));
        assertEquals("+300.00", rowText(list, 0, R.id.money));

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 matches the label; March reads 2 and
        // becomes 3.
        int month = now.get(Calendar.MONTH) + 1;
        // Dragging one row down shows the previous year's same month, which has no records, so the
        // empty view appears.
        pickMonth(funds, 1);
        awaitVisible(funds.getWindow().getDecorView(), R.id.load_empty);
        assertEquals((year - 1) + "年" + month + "月", text(funds, R.id.current_dade));

        // A drag of -1 rows moves the wheel back up to the current year, and the single row
        // returns.
        pickMonth(funds, -1);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return funds.findViewById(R.id.load_empty).getVisibility() != View.VISIBLE;
            }
        });
        assertEquals(year + "年" + month + "月", text(funds, R.id.current_dade));
        assertEquals(1, items(list));

        // A tap on the wheel's upper third steps back one year, even when frames come seldom.
        Dialog picker = openPicker(funds);
        SelectScrollView years = (SelectScrollView) picker.findViewById(R.id.year);
        long t = SystemClock.uptimeMillis();
        // Down and up come at the same point 50 ms apart with no move, so the wheel sees a tap,
        // not a drag. y = 5 lies near the wheel's top edge.
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 5, 0));
        for (int i = 0; i < 3; i++) {
            // After each 250 ms idle, a single computeScroll stands in for the frame a draw would
            // have run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            years.computeScroll();
        }
        confirmPicker(picker);
        awaitVisible(funds.getWindow().getDecorView(), R.id.load_empty);
        assertEquals((year - 1) + "年" + month + "月", text(funds, R.id.current_dade));
    }

    /**
     * Clicks the date field and waits until the newest dialog is showing and its year wheel has
     * both a row height and a view height above zero. pickMonth computes its drag from both, and
     * with a zero row height the drag would not move at all.
     */
    private static Dialog openPicker(Activity funds) throws Exception {
        funds.findViewById(R.id.select_date).performClick();
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && ((SelectScrollView) d.findViewById(R.id.year)).getItmeHeight() > 0
                        && d.findViewById(R.id.year).getHeight() > 0;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the year-month picker, drags the year wheel down (earlier years) by rows and confirms. */
    private static void pickMonth(Activity funds, int rows) throws Exception {
        Dialog picker = openPicker(funds);
        SelectScrollView years = (SelectScrollView) picker.findViewById(R.id.year);
        // The drag starts at the wheel's centre and ends rows row-heights lower. With a height of
        // 300, a row height of 50 and rows = 1, it runs from 150 to 200.
        float y = years.getHeight() / 2f;
        float to = y + rows * years.getItmeHeight();
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The move comes 5 s after the down and the up 5 s later, so the gesture is slow as well
        // as exact in distance.
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 10, to, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 10, to, 0));
        confirmPicker(picker);
    }

    private static void confirmPicker(Dialog picker) {
        // The month wheel then scrolls back to the month shown before; these are its frames.
        SelectScrollView months = (SelectScrollView) picker.findViewById(R.id.month);
        // Forty 16 ms steps give 640 ms of frames for the month wheel to come to rest before
        // confirm is tapped.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            months.computeScroll();
        }
        picker.findViewById(R.id.confim).performClick();
    }

    @Test
    public void redPacketsListFromTheMeTabAndEmployOpensTheMoneyTab() throws Exception {
        loggedIn();
        // The screen is started with flags 17. Employing a packet must start MainActivity with
        // flags 1 and finish this screen.
        Intent intent = new Intent(app(), CardActivity.class)
                .putExtra(app().getString(R.string.flags), 17);
        CardActivity cards = start(CardActivity.class, intent);
        IRecyclerView list = (IRecyclerView) cards.findViewById(R.id.irecycler);
        // The user has two packets, and the one worth 50 is listed second.
        awaitItems(list, 2);
        assertEquals("新手注册红包", rowText(list, 0, R.id.title));
        assertEquals("50", rowText(list, 1, R.id.money_value));
        row(list, 0).findViewById(R.id.employ).performClick();
        Intent main = nextStarted(cards);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(cards.getString(R.string.flags), 0));
        assertTrue(cards.isFinishing());
    }

    @Test
    public void bidPicksOnlyARedPacketItsTermAllows() throws Exception {
        loggedIn();
        // These extras describe a bid with a 20-day term and type "1", with no card picked yet (an
        // empty card id).
        Intent intent = new Intent(app(), DetailsCardActivity.class)
                .putExtra(app().getString(R.string.details_mark_day), "20")
                .putExtra(app().getString(R.string.details_mark_type), "1")
                .putExtra(app().getString(R.string.details_mark_card_id), "");
        DetailsCardActivity cards = start(DetailsCardActivity.class, intent);
        IRecyclerView list = (IRecyclerView) cards.findViewById(R.id.irecycler_details_card);
        awaitItems(list, 2);
        // The 50 packet needs a 30-day term: it is listed last and a tap keeps the page open.
        assertEquals("50", rowText(list, 1, R.id.money_value));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.details_card_isselect).getVisibility());
        row(list, 1).performClick();
        assertTrue(!cards.isFinishing());
        // Tapping the allowed 10 packet finishes the screen. The result code is 153, and the
        // packet is put under the domain key.
        row(list, 0).performClick();
        assertTrue(cards.isFinishing());
        assertEquals(153, shadowOf(cards).getResultCode());
        CardBean.DataEntity picked = (CardBean.DataEntity) shadowOf(cards).getResultIntent()
                .getSerializableExtra(cards.getString(R.string.domain));
        assertEquals("10", picked.money);
    }

    @Test
    public void investmentsShowAllThenToCollectThenCollected() throws Exception {
        String phone = loggedInWithRealName(true);
        recharge(phone, token(), "1000");
        // Invests 300 of the 1000 in borrow 1002. All three tabs are then read from this one
        // investment.
        post("/api/uc/investing", token(), "borrow_id", "1002", "recharge_money", "300");
        InvestListActivity invest = open(InvestListActivity.class);
        ViewPager pager = (ViewPager) invest.findViewById(R.id.view_pager);

        IRecyclerView all = tabList(invest, pager, 0);
        awaitItems(all, 1);
        assertEquals("标的 NO.1002", rowText(all, 0, R.id.title));
        assertEquals("300.00", rowText(all, 0, R.id.original));
        assertEquals("回款中", rowText(all, 0, R.id.earnings_time));

        IRecyclerView toCollect = tabList(invest, pager, 1);
        // The to-collect tab lists three instalments. Row 0 is the first period, and row 2 carries
        // the 300.00 principal.
        awaitItems(toCollect, 3);
        assertEquals("第1期", rowText(toCollect, 0, R.id.number));
        assertEquals("待收本金(元)", rowText(toCollect, 0, R.id.original_2));
        assertEquals("300.00", rowText(toCollect, 2, R.id.original));

        tabList(invest, pager, 2);
        // Nothing has been collected yet, so the third tab's fragment shows its empty view.
        awaitVisible(fragmentAt(invest, pager, 2).getView(), R.id.load_empty);
    }

    private static Fragment fragmentAt(InvestListActivity invest, ViewPager pager, int tab) {
        // Builds the tag that the support library's FragmentPagerAdapter gives a page's fragment,
        // "android:switcher:" + pager id + ":" + position.
        return invest.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
    }

    /** Turns to the tab and returns its list. */
    private static IRecyclerView tabList(InvestListActivity invest, ViewPager pager, int tab) {
        pager.setCurrentItem(tab);
        // Running the pending transactions attaches the tab's fragment now, so its view exists
        // before the lookup.
        invest.getSupportFragmentManager().executePendingTransactions();
        return findList((ViewGroup) fragmentAt(invest, pager, tab).getView());
    }
}
