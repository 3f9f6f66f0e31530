/*
 * Tests the message screen: the notices list with its reading page, and the inbox tab whose unread
 * marker clears once the tab is selected. A RefreshProbe registered on the default EventBus
 * records the inbox's row count when a MeEventRefresh is posted. That count shows whether the
 * refresh went out only after the inbox's first page had loaded. listOf finds each fragment's list
 * inside its root view, so the fragment must already have a view.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.MessageActivity;
import com.fendelio.weijinzaixian.activity.ReadNoticeActivity;
import com.fendelio.weijinzaixian.custom_view.ViewPagerIndilcate;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.fragment.MessageOneFragment;
import com.fendelio.weijinzaixian.fragment.MessageTwoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AppTestSupport.findList;
import static com.fendelio.weijinzaixian.AppTestSupport.fragment;
import static com.fendelio.weijinzaixian.AppTestSupport.items;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.row;
import static com.fendelio.weijinzaixian.AppTestSupport.rowText;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J12 messages: the notices, the inbox and its unread mark. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Returns the list found inside the fragment's root view, so the fragment must already have
     * been created with its view.
     */
    private static IRecyclerView listOf(MessageActivity activity, Class<? extends Fragment> type) {
        return findList((ViewGroup) fragment(activity, type).getView());
    }

    @Test
    public void noticesOpenTheirPageAndTheInboxClearsItsUnreadMark() throws Exception {
        loggedIn();
        // The screen is started directly with flags set to 1, and the inbox tab's marker checked
        // below is present with it.
        MessageActivity messages = start(MessageActivity.class, new Intent(app(), MessageActivity.class).putExtra("flags", 1));
        IRecyclerView notices = listOf(messages, MessageOneFragment.class);
        awaitItems(notices, 3);
        assertEquals("关于五一假期充值提现安排的公告", rowText(notices, 0, R.id.info));
        row(notices, 0).performClick();
        Intent read = nextStarted(messages);
        // The notice's page address goes to the reader as a serializable extra under domain, and
        // the reader appends client=android when it loads it.
        assertEquals(BACKEND.baseUrl() + "/article/n1.html", read.getSerializableExtra("domain"));
        ReadNoticeActivity notice = start(read);
        assertEquals(app().getString(R.string.me_message_detail), text(notice, R.id.details_name));
        assertEquals(BACKEND.baseUrl() + "/article/n1.html?client=android",
                shadowOf((WebView) notice.findViewById(R.id.read_tv)).getLastLoadedUrl());

        // The inbox tab is child 1 of the indicator, and its right compound drawable, at index 2,
        // is the unread marker.
        TextView inboxTab = (TextView) ((ViewPagerIndilcate) messages.findViewById(R.id.viewpager_indicate)).getChildAt(1);
        assertNotNull(inboxTab.getCompoundDrawables()[2]);
        RefreshProbe probe = new RefreshProbe();
        probe.inbox = listOf(messages, MessageTwoFragment.class);
        // The probe registers before the tab switch, so it cannot miss the refresh event.
        EventBus.getDefault().register(probe);
        ((ViewPager) messages.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Selecting the inbox removes the marker at once, before its list has loaded.
        assertNull(inboxTab.getCompoundDrawables()[2]);
        awaitItems(probe.inbox, 1);
        // Unregistering stops the probe from receiving events posted in later tests.
        EventBus.getDefault().unregister(probe);
        assertEquals("欢迎注册，2个新手红包已放入您的账户", rowText(probe.inbox, 0, R.id.info));
        // Me reloads its unread mark only once the inbox's first page, which marks it read, has come.
        assertEquals(1, probe.itemsAtRefresh);
    }

    /** Notes how many messages the inbox showed when Me was told to reload. */
    public static class RefreshProbe {
        IRecyclerView inbox;
        /**
         * -1 means that no refresh event has been seen yet.
         */
        int itemsAtRefresh = -1;

        @Subscribe
        public void onMessage(MeEventRefresh event) {
            // EventBus's default posting mode runs this on the thread that posts, so the count is
            // taken at the moment of the event.
            itemsAtRefresh = items(inbox);
        }
    }
}
