package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.MessageActivity;
import com.fendelio.weijinzaixian.activity.ReadNoticeActivity;
import com.fendelio.weijinzaixian.custom_view.ViewPagerIndilcate;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.fragment.MessageOneFragment;
import com.fendelio.weijinzaixian.fragment.MessageTwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendelio.weijinzaixian.AccountTestSupport.app;
import static com.fendelio.weijinzaixian.AccountTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AccountTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AccountTestSupport.rowText;
import static com.fendelio.weijinzaixian.AccountTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J12 messages: the notices, the inbox and its unread mark. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static IRecyclerView listOf(MessageActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return find((ViewGroup) f.getView());
            }
        }
        return null;
    }

    private static IRecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            IRecyclerView list = child instanceof IRecyclerView ? (IRecyclerView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void noticesOpenTheirPageAndTheInboxClearsItsUnreadMark() throws Exception {
        loggedIn();
        MessageActivity messages = start(MessageActivity.class, new Intent(app(), MessageActivity.class).putExtra("flags", 1));
        IRecyclerView notices = listOf(messages, MessageOneFragment.class);
        awaitItems(notices, 3);
        assertEquals("关于五一假期充值提现安排的公告", rowText(notices, 0, R.id.info));
        notices.findViewHolderForAdapterPosition(IRecyclerView.ROWS_BEFORE_ITEMS).itemView.performClick();
        Intent read = nextStarted(messages);
        assertEquals(BACKEND.baseUrl() + "/article/n1.html", read.getSerializableExtra("domain"));
        ReadNoticeActivity notice = start(read);
        assertEquals(app().getString(R.string.me_message_detail), text(notice, R.id.details_name));
        assertEquals(BACKEND.baseUrl() + "/article/n1.html?client=android",
                shadowOf((WebView) notice.findViewById(R.id.read_tv)).getLastLoadedUrl());

        TextView inboxTab = (TextView) ((ViewPagerIndilcate) messages.findViewById(R.id.viewpager_indicate)).getChildAt(1);
        assertNotNull(inboxTab.getCompoundDrawables()[2]);
        ((ViewPager) messages.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertNull(inboxTab.getCompoundDrawables()[2]);
        IRecyclerView inbox = listOf(messages, MessageTwoFragment.class);
        awaitItems(inbox, 1);
        assertEquals("欢迎注册，2个新手红包已放入您的账户", rowText(inbox, 0, R.id.info));
    }
}
