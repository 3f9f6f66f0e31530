package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fendelio.weijinzaixian.activity.RecommendedRecordActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.fragment.MyFriendFragment;
import com.fendelio.weijinzaixian.fragment.MyRewardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fendelio.weijinzaixian.AccountTestSupport.app;
import static com.fendelio.weijinzaixian.AccountTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AccountTestSupport.friendOf;
import static com.fendelio.weijinzaixian.AccountTestSupport.fund;
import static com.fendelio.weijinzaixian.AccountTestSupport.items;
import static com.fendelio.weijinzaixian.AccountTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AccountTestSupport.newPhone;
import static com.fendelio.weijinzaixian.AccountTestSupport.post;
import static com.fendelio.weijinzaixian.AccountTestSupport.rowText;
import static com.fendelio.weijinzaixian.AccountTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

/** J11 (records part): my friends and my rewards in RecommendedRecordActivity. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    /** A logged-in user with six friends, the last of whom has bid six times (six rewards of 1.00). */
    private static void sixFriendsOneInvesting() {
        String me = loggedIn();
        String phone = null;
        String token = null;
        for (int i = 0; i < 6; i++) {
            phone = newPhone();
            token = friendOf(me, phone);
        }
        fund(phone, token, "1000");
        for (int i = 0; i < 6; i++) {
            post("/api/uc/investing", token, "borrow_id", "1002", "recharge_money", "100");
        }
    }

    private static <F extends Fragment> F fragment(RecommendedRecordActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A load-more that finds no further page: the footer shows the end and the items stay. */
    private static void loadMoreFindsTheEnd(OnLoadMoreListener fragment, final IRecyclerView list, int total) throws Exception {
        fragment.onLoadMore();
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus() == LoadMoreFooterView.Status.THE_END;
            }
        });
        assertEquals(LoadMoreFooterView.Status.THE_END, ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus());
        assertEquals(total, items(list));
    }

    @Test
    public void friendsAndRewardsShowTheirCountsAndPageToTheEnd() throws Exception {
        sixFriendsOneInvesting();
        RecommendedRecordActivity records = AppTestSupport.start(RecommendedRecordActivity.class,
                new Intent(app(), RecommendedRecordActivity.class));
        IRecyclerView friends = (IRecyclerView) records.findViewById(R.id.my_friend_list);
        IRecyclerView rewards = (IRecyclerView) records.findViewById(R.id.my_reward_list);
        awaitItems(friends, 5);
        assertEquals("6", text(records, R.id.friend_register_number));
        assertEquals("1", text(records, R.id.friend_real_name_number));
        assertEquals("1", text(records, R.id.friend_investment_number));
        assertEquals("李*", rowText(friends, 0, R.id.friend_real_name));
        assertEquals("已投资", rowText(friends, 0, R.id.friend_investment_status));
        fragment(records, MyFriendFragment.class).onLoadMore();
        awaitItems(friends, 6);
        loadMoreFindsTheEnd(fragment(records, MyFriendFragment.class), friends, 6);

        awaitItems(rewards, 5);
        assertEquals("6.00", text(records, R.id.reward_total_money));
        assertEquals("6.00", text(records, R.id.reward_month_money));
        assertEquals("1.00", rowText(rewards, 0, R.id.reward_affect_money));
        fragment(records, MyRewardFragment.class).onLoadMore();
        awaitItems(rewards, 6);
        loadMoreFindsTheEnd(fragment(records, MyRewardFragment.class), rewards, 6);
    }

    @Test
    public void loadMoreAfterLeavingAndComingBackGoesOnFromTheNextPage() throws Exception {
        sixFriendsOneInvesting();
        ActivityController<RecommendedRecordActivity> controller = Robolectric.buildActivity(RecommendedRecordActivity.class,
                new Intent(app(), RecommendedRecordActivity.class)).setup();
        RecommendedRecordActivity records = controller.get();
        IRecyclerView friends = (IRecyclerView) records.findViewById(R.id.my_friend_list);
        IRecyclerView rewards = (IRecyclerView) records.findViewById(R.id.my_reward_list);
        awaitItems(friends, 5);
        awaitItems(rewards, 5);
        fragment(records, MyFriendFragment.class).onLoadMore();
        fragment(records, MyRewardFragment.class).onLoadMore();
        awaitItems(friends, 6);
        awaitItems(rewards, 6);

        controller.pause().stop().restart().start().resume();
        // Page 2 is already shown: the next load-more asks for page 3, which is empty.
        loadMoreFindsTheEnd(fragment(records, MyFriendFragment.class), friends, 6);
        loadMoreFindsTheEnd(fragment(records, MyRewardFragment.class), rewards, 6);
    }
}
