/*
 * Checks the Me tab end to end. That covers its balances and counts, the screen each entry starts,
 * the real-name and card prompts in front of recharge and withdraw, the unread message mark, log
 * out, and an expired session. Most tests log a user in, open MainActivity, switch to tab 2 and
 * wait for the masked phone in user_name, which shows the account data has loaded. The fields main
 * and tabs are set by openMe and read by click, so openMe has to run before any click. The before
 * hook writes Long.MAX_VALUE under AppUpdater.PREF_KEY ahead of every test.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;

import com.fendelio.weijinzaixian.activity.AboutWJZXActivity;
import com.fendelio.weijinzaixian.activity.AutoInvestActivity;
import com.fendelio.weijinzaixian.activity.CardActivity;
import com.fendelio.weijinzaixian.activity.EditBankActivity;
import com.fendelio.weijinzaixian.activity.FundDetailActivity;
import com.fendelio.weijinzaixian.activity.InvestListActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.MessageActivity;
import com.fendelio.weijinzaixian.activity.RealNameActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.activity.RecommendedActivity;
import com.fendelio.weijinzaixian.activity.SafetyActivity;
import com.fendelio.weijinzaixian.activity.WithdrawActivity;
import com.fendelio.weijinzaixian.domain.me.SafetyBean;
import com.fendelio.weijinzaixian.presenter2.AppUpdater;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitFinish;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AppTestSupport.confirm;
import static com.fendelio.weijinzaixian.AppTestSupport.fund;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.pref;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.storeToken;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.token;
import static com.fendelio.weijinzaixian.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J20 the Me tab and J21 log out. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Both fields belong to the current test's screen and are reassigned by openMe or the test
     * itself.
     */
    private MainActivity main;
    private FragmentTabHost tabs;

    @Before
    public void noUpdateOffer() {
        // This runs before each test, so every test starts with the largest long stored under the
        // updater's key.
        SharedPrefsUtils.putValue(app(), AppUpdater.PREF_KEY, Long.MAX_VALUE);
    }

    /**
     * With a session, clicking tab 2 switches to Me. Running the pending transactions attaches its
     * fragment at once, and the wait on the masked name shows the account has loaded.
     */
    private void openMe(String userName) throws Exception {
        main = open(MainActivity.class);
        tabs = (FragmentTabHost) main.findViewById(R.id.tab_call);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        awaitText(main, R.id.user_name, userName);
    }

    /**
     * The view is clicked and the intent it started is returned unstarted, so each entry's target
     * class can be checked cheaply.
     */
    private Intent click(int id) throws Exception {
        main.findViewById(id).performClick();
        return nextStarted(main);
    }

    @Test
    public void meShowsTheAccountAndEachEntryOpensItsScreen() throws Exception {
        String phone = loggedIn();
        // Funding 10000 and then bidding 1000 on loan 1003 leaves 9000.00 available, which
        // money_remain shows.
        fund(phone, token(), "10000");
        post("/api/uc/investing", token(), "borrow_id", "1003", "recharge_money", "1000");
        // The account centre's figures are fetched directly so that the total and pending fields
        // can be compared with what the server reports.
        JsonObject user = post("/api/uc/center", token()).getAsJsonObject("data").getAsJsonObject("user");
        // The expected name is the first three digits, four stars, then the digits from index 7,
        // which are the last four of an eleven-digit phone.
        openMe(phone.substring(0, 3) + "****" + phone.substring(7));

        assertEquals("9000.00", text(main, R.id.money_remain));
        // The total is formatted with grouping commas and two decimals, so 10000 would read
        // 10,000.00.
        assertEquals(String.format("%,.2f", user.get("total_money").getAsDouble()), text(main, R.id.money_total));
        assertEquals(user.get("money_collect").getAsString(), text(main, R.id.money_collect));
        // Earnings are still 0.00 when the account holds nothing but a single bid.
        assertEquals("0.00", text(main, R.id.money_total_earnings));
        // The card entry shows a count followed by the remain_card string; this account shows 2.
        assertEquals("2" + app().getString(R.string.remain_card), text(main, R.id.card));
        assertEquals(RechargeActivity.class.getName(), click(R.id.recharge).getComponent().getClassName());
        assertEquals(WithdrawActivity.class.getName(), click(R.id.withdraw).getComponent().getClassName());
        assertEquals(CardActivity.class.getName(), click(R.id.card).getComponent().getClassName());
        assertEquals(FundDetailActivity.class.getName(), click(R.id.money_detail).getComponent().getClassName());
        assertEquals(InvestListActivity.class.getName(), click(R.id.invest_list).getComponent().getClassName());
        assertEquals(AutoInvestActivity.class.getName(), click(R.id.auto_invest).getComponent().getClassName());
        assertEquals(RecommendedActivity.class.getName(), click(R.id.recommend).getComponent().getClassName());
        assertEquals(AboutWJZXActivity.class.getName(), click(R.id.me_detail).getComponent().getClassName());
        Intent safety = click(R.id.me_safety);
        assertEquals(SafetyActivity.class.getName(), safety.getComponent().getClassName());
        // Safety receives the account's security state as a serialized SafetyBean under domain,
        // and getIsBank returns 1 for this funded account.
        assertEquals(1, ((SafetyBean) safety.getSerializableExtra("domain")).getIsBank());
        // The welcome, real name, card, recharge and bid messages are unread.
        Intent messages = click(R.id.me_message);
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        // The unread count is passed on as the flags extra.
        assertEquals(5, messages.getIntExtra("flags", 0));
    }

    @Test
    public void rechargeAndWithdrawAskForARealNameAndThenACardFirst() throws Exception {
        String phone = loggedIn();
        // The message endpoint is called before Me opens, and the mark then starts as wd_message.
        post("/api/uc/msg", token());
        openMe(phone.substring(0, 3) + "****" + phone.substring(7));
        final ImageView unread = (ImageView) main.findViewById(R.id.me_message);
        // The drawable's source resource tells the two marks apart: wd_message here, and
        // wd_message02 once a new message has arrived.
        assertEquals(R.mipmap.wd_message, shadowOf(unread.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.recharge).performClick();
        // Recharge without a real name asks for one first, and confirming starts RealNameActivity.
        confirm(app().getString(R.string.isreal_1));
        RealNameActivity realName = start(nextStarted(main));
        type(realName, R.id.user_name, "王五");
        // The id number ends in the phone's last six digits, so each test user gets a different
        // one.
        type(realName, R.id.id_card, "110101197001" + phone.substring(5));
        realName.findViewById(R.id.re_confirm).performClick();
        awaitFinish(realName);
        // The real name's message turns the unread mark on as the Me tab reloads.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return shadowOf(unread.getDrawable()).getCreatedFromResId() == R.mipmap.wd_message02;
            }
        });
        // This repeats the awaited condition as an assertion, so a failure shows the resource ids
        // involved.
        assertEquals(R.mipmap.wd_message02, shadowOf(unread.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.withdraw).performClick();
        // Withdraw, now with a real name but no card, asks for a card to be bound and starts
        // EditBankActivity.
        confirm(app().getString(R.string.isbindcard_2));
        assertEquals(EditBankActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToHomeWhereMeAsksToLogIn() throws Exception {
        String phone = loggedIn();
        openMe(phone.substring(0, 3) + "****" + phone.substring(7));
        // Log out asks for confirmation. Confirming clears the token, shows exit_msg and returns
        // to tab 0.
        main.findViewById(R.id.exit).performClick();
        confirm(app().getString(R.string.exit_text));
        awaitToast(app().getString(R.string.exit_msg));
        assertEquals("", pref("token"));
        assertEquals(0, tabs.getCurrentTab());
        // With no session, clicking Me starts the login screen and the current tab stays at 0.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void anExpiredSessionOnTheMeTabSendsTheUserToLogInAndClearsIt() throws Exception {
        // The server does not know this token, so the tab's request fails as it would for an
        // expired session.
        storeToken("expired-session");
        main = open(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tab_call)).getTabWidget().getChildTabViewAt(2).performClick();
        // The failed request starts the login screen, clears the stored token and shows
        // login_error.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("", pref("token"));
        awaitToast(app().getString(R.string.login_error));
        // The balance keeps its 0.00 default because no account data was loaded.
        assertEquals("0.00", text(main, R.id.money_remain));
    }
}
