/*
 * Drives one loan-detail journey under Robolectric. A funded user places eleven bids on loan 1001
 * through the API, and the Money tab's list then opens that loan. The test checks the detail
 * screen's headline figures and borrowing text, its photo pager, the full-screen photo viewer and
 * the paged bid records. Every stage first waits on the main looper for asynchronous data, so the
 * order matters: the list needs rows before a click, and the detail needs its text before checks.
 * The loadMore helper imitates scrolling past the end and returns on a longer list or on the
 * footer's end state.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fendelio.weijinzaixian.activity.ImageDataDetailsActivity;
import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.NewDetailsMarkActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fendelio.weijinzaixian.AppTestSupport.awaitImage;
import static com.fendelio.weijinzaixian.AppTestSupport.fundedUser;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.items;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.row;
import static com.fendelio.weijinzaixian.AppTestSupport.rowText;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 the loan detail: the loan, its borrowing info, its photos and its paged bid records. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailJobsTest {

    @Test
    public void aMoneyListItemOpensTheLoanWithItsInfoPhotosAndPagedBids() throws Exception {
        // The bids below are 100 through 110, which sum to 1155, within the 1200 this user is
        // given.
        String token = fundedUser("1200");
        for (int i = 100; i <= 110; i++) {
            // Every amount is different, so the oldest bid, 100, can be picked out by its text
            // when the third page is checked at the end.
            post("/api/uc/investing", token, "borrow_id", "1001", "recharge_money", "" + i, "card_id", "");
        }
        MainActivity main = open(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tab_call)).setCurrentTab(1);
        main.getSupportFragmentManager().executePendingTransactions();
        final IRecyclerView loans = (IRecyclerView) main.findViewById(R.id.irecycler_moneylayout);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                // The wait also needs a bound holder at position 1, not only a count, so rows are
                // laid out before row 0 is clicked.
                return items(loans) > 0 && loans.findViewHolderForAdapterPosition(1) != null;
            }
        });
        row(loans, 0).findViewById(R.id.item_moneylayout).performClick();
        // The loan id travels in the extra named token, so 1001 here shows that the first listed
        // loan is the one bid on above.
        Intent intent = nextStarted(main);
        assertEquals("1001", intent.getStringExtra("token"));

        // A controller is used rather than open so that the screen can later be paused, stopped
        // and resumed to test paging across that round trip.
        ActivityController<NewDetailsMarkActivity> screen = Robolectric.buildActivity(NewDetailsMarkActivity.class, intent).setup();
        final NewDetailsMarkActivity detail = screen.get();
        // The checks below read loaded values only once the borrowing info text is non-empty.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return text(detail, R.id.tv_details_borrowifo).length() > 0;
            }
        });
        assertEquals("新手专享 XS1001", text(detail, R.id.details_name));
        // The yield is split across two views, the whole part and the decimal part with its
        // percent sign, so 12 and .00% together read 12.00%.
        assertEquals("12", text(detail, R.id.yield_detaillayout));
        assertEquals(".00%", text(detail, R.id.yield_pecent_detaillayout));
        assertEquals("30天", text(detail, R.id.day_detaillayout));
        assertEquals("0.00元", text(detail, R.id.residual_amount_mark_details_layout));
        assertEquals("借款人以自有车辆抵押借款，用于短期周转。车辆已办理抵押登记。", text(detail, R.id.tv_details_borrowifo));

        // The photo pager has no id of its own; it is the first child of the imagerdata_layout
        // frame.
        ViewPager photos = (ViewPager) ((FrameLayout) detail.findViewById(R.id.imagerdata_layout)).getChildAt(0);
        assertEquals(2, photos.getAdapter().getCount());
        // Glide must have put a bitmap into the first page before the second page is selected and
        // tapped.
        awaitImage((ImageView) photos.getChildAt(0), GlideBitmapDrawable.class);
        photos.setCurrentItem(1);
        // With the pager on item 1, child 1 is the second photo, and its click starts the
        // full-screen viewer.
        photos.getChildAt(1).performClick();
        Intent full = nextStarted(detail);
        assertEquals(ImageDataDetailsActivity.class.getName(), full.getComponent().getClassName());
        ImageDataDetailsActivity image = start(ImageDataDetailsActivity.class, full);
        // The counter shows the current page plus one over the total, so the second of two photos
        // reads 2/2 while getCurrentItem below reports 1.
        assertEquals("2/2", text(image, R.id.tv_full_viewpager_text));
        ViewPager pages = (ViewPager) image.findViewById(R.id.full_view_pager);
        assertEquals(1, pages.getCurrentItem());
        // The full-screen pages are PhotoView instances rather than plain image views.
        assertTrue(pages.getChildAt(0) instanceof com.bm.library.PhotoView);

        ((ViewPager) detail.findViewById(R.id.details_fragment_viewpager)).setCurrentItem(2);
        // Item 2 of the detail's inner pager shows the bid records, and this list is looked up
        // after the switch.
        final IRecyclerView bids = (IRecyclerView) detail.findViewById(R.id.borrow_record_list);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return items(bids) > 0;
            }
        });
        // A page holds five records, so the eleven bids need three pages: 5 rows, then 10, then 11
        // or more.
        assertEquals(5, items(bids));
        LoadMoreFooterView footer = (LoadMoreFooterView) bids.getLoadMoreFooterView();
        // loadMore returns once the count has grown, here from 5 to 10.
        loadMore(bids, footer);
        assertEquals(10, items(bids));
        // Leaving the loan and coming back, the next page is still the third, the newest bid first.
        screen.pause().stop().start().resume();
        // This load comes after the lifecycle round trip, and it must append the third page rather
        // than start paging again from the first.
        loadMore(bids, footer);
        // Newest first, the bids 110 down to 100 put 100 at index 10, which is the first row of
        // the third page.
        assertEquals("100.00元", rowText(bids, 10, R.id.borrow_money));
        // The loop is capped at five more loads, so a list that never reaches its end fails the
        // assertion instead of looping forever.
        for (int i = 0; i < 5 && footer.getStatus() != LoadMoreFooterView.Status.THE_END; i++) {
            loadMore(bids, footer);
        }
        assertEquals(LoadMoreFooterView.Status.THE_END, footer.getStatus());
        // The check is only a lower bound, so records beyond the eleven placed here do not break
        // it.
        assertTrue(items(bids) >= 12);
    }

    /** Scrolls past the last row as a person does and waits for the next page or the end. */
    private static void loadMore(final IRecyclerView bids, final LoadMoreFooterView footer) throws Exception {
        // The count is taken before scrolling so that the wait below can tell a new page from the
        // rows already shown.
        final int shown = items(bids);
        // Scrolling two positions beyond the last row reaches past the end, to the load-more
        // footer.
        bids.scrollToPosition(shown + 2);
        // Idling lays out the scroll before the settled state is reported.
        shadowOf(Looper.getMainLooper()).idle();
        // The settled-scroll callback that a real gesture would raise is called directly here, so
        // the list can decide whether to load more.
        bids.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                // Either a longer list or the footer at THE_END ends the wait, so a call made
                // after the last page does not hang.
                return items(bids) > shown || footer.getStatus() == LoadMoreFooterView.Status.THE_END;
            }
        });
    }
}
