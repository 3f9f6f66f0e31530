/*
 * Tests the friend and reward lists of the recommended-records screen with Robolectric. A helper
 * first builds the data through the backend: a logged-in user, six friends registered under them,
 * and six small bids by the last friend, each earning the user a reward. The tests wait for each
 * list's first page of five and check the summary counts and first rows. They then drive paging by
 * calling each fragment's onLoadMore directly until the footer shows the end, including after the
 * screen is stopped and restarted.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;

import com.fendelio.weijinzaixian.activity.RecommendedRecordActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.fragment.MyFriendFragment;
import com.fendelio.weijinzaixian.fragment.MyRewardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitTheEnd;
import static com.fendelio.weijinzaixian.AppTestSupport.fragment;
import static com.fendelio.weijinzaixian.AppTestSupport.friendOf;
import static com.fendelio.weijinzaixian.AppTestSupport.fund;
import static com.fendelio.weijinzaixian.AppTestSupport.items;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.newPhone;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.rowText;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

/** J11 (records part): my friends and my rewards in RecommendedRecordActivity. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    /** A logged-in user with six friends, the last of whom has bid six times (six rewards of 1.00). */
    private static void sixFriendsOneInvesting() {
        String me = loggedIn();
        // Null only to satisfy the compiler; the loop always runs and leaves the last friend's
        // phone and token.
        String phone = null;
        String token = null;
        for (int i = 0; i < 6; i++) {
            phone = newPhone();
            token = friendOf(me, phone);
        }
        // Only the last friend is funded and bids, which is why the counts of real-named and
        // investing friends are both 1.
        fund(phone, token, "1000");
        for (int i = 0; i < 6; i++) {
            // Six bids of 100 on loan 1002 use 600 of the 1000 and yield the six rewards of 1.00.
            post("/api/uc/investing", token, "borrow_id", "1002", "recharge_money", "100");
        }
    }

    /** A load-more that finds no further page: the footer shows the end and the items stay. */
    private static void loadMoreFindsTheEnd(OnLoadMoreListener fragment, IRecyclerView list, int total) throws Exception {
        // Called directly in place of a scroll to the list's bottom.
        fragment.onLoadMore();
        awaitTheEnd(list);
        // Reaching the end must leave the item count unchanged.
        assertEquals(total, items(list));
    }

    @Test
    public void friendsAndRewardsShowTheirCountsAndPageToTheEnd() throws Exception {
        sixFriendsOneInvesting();
        RecommendedRecordActivity records = open(RecommendedRecordActivity.class);
        IRecyclerView friends = (IRecyclerView) records.findViewById(R.id.my_friend_list);
        IRecyclerView rewards = (IRecyclerView) records.findViewById(R.id.my_reward_list);
        // The first page holds five rows.
        awaitItems(friends, 5);
        assertEquals("6", text(records, R.id.friend_register_number));
        assertEquals("1", text(records, R.id.friend_real_name_number));
        assertEquals("1", text(records, R.id.friend_investment_number));
        // Row 0 is the investing friend, shown with a masked name and 已投资 (invested) status.
        assertEquals("李*", rowText(friends, 0, R.id.friend_real_name));
        assertEquals("已投资", rowText(friends, 0, R.id.friend_investment_status));
        // Page 2 brings the sixth friend; the load after it finds nothing.
        fragment(records, MyFriendFragment.class).onLoadMore();
        awaitItems(friends, 6);
        loadMoreFindsTheEnd(fragment(records, MyFriendFragment.class), friends, 6);

        awaitItems(rewards, 5);
        // Six rewards of 1.00 give 6.00 both in total and for the month, since all of them were
        // made during this test.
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

        // Leaving and returning without recreating the activity. If the fragments restarted paging
        // from page 1 or 2, the load-more below would add rows and the count would not stay at 6.
        controller.pause().stop().restart().start().resume();
        // Page 2 is already shown: the next load-more asks for page 3, which is empty.
        loadMoreFindsTheEnd(fragment(records, MyFriendFragment.class), friends, 6);
        loadMoreFindsTheEnd(fragment(records, MyRewardFragment.class), rewards, 6);
    }
}
