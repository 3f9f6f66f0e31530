/*
 * Robolectric tests that drive the recharge and withdraw screens and their log lists against the
 * in-process BACKEND. Each test logs in a user who has a real name. It then funds the account
 * either through the screen or directly through the support helpers. The tests check the refusal
 * toasts, the intent the screen starts, and the balance read back from the server. The log tests
 * seed six records and expect three steps: five rows on the first page, the sixth after one
 * load-more, and the end footer after another.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.activity.RechargeListActivtiy;
import com.fendelio.weijinzaixian.activity.WithdrawActivity;
import com.fendelio.weijinzaixian.activity.WithdrawListActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitVisible;
import static com.fendelio.weijinzaixian.AppTestSupport.confirm;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.items;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedInWithRealName;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.recharge;
import static com.fendelio.weijinzaixian.AppTestSupport.rowText;
import static com.fendelio.weijinzaixian.AppTestSupport.storeToken;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.token;
import static com.fendelio.weijinzaixian.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J24 recharge, J25 its log, J26 withdraw, J27 its log: amounts, codes, balances and paging. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawJobsTest {

    /**
     * Reads account_money from the withdraw endpoint's data object using the current token. Tests
     * compare the result with two-decimal strings such as "200.00".
     */
    private static String balance() throws Exception {
        return post("/api/uc/withdraw", token()).getAsJsonObject("data").get("account_money").getAsString();
    }

    /**
     * Waits until the bank name has been filled in from the server. Typing and clicking before
     * then would race the screen's own load.
     */
    private static RechargeActivity openRecharge() throws Exception {
        final RechargeActivity recharge = open(RechargeActivity.class);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return text(recharge, R.id.bank_name).startsWith("中国工商银行(尾号");
            }
        });
        return recharge;
    }

    /**
     * The user is fresh, so after 200 is recharged the server balance is exactly 200.00. The code
     * typed in is the last SMS code the backend recorded for this phone.
     */
    @Test
    public void rechargeSendsTheBankCodeCreditsTheBalanceAndOffersTheMoneyTab() throws Exception {
        String phone = loggedInWithRealName(true);
        RechargeActivity recharge = openRecharge();
        assertEquals("单笔5万，单日20万", text(recharge, R.id.bank_info));
        type(recharge, R.id.input_money, "200");
        recharge.findViewById(R.id.get_code).performClick();
        // The get-code button counts down and stays disabled after one request.
        awaitText(recharge, R.id.get_code, "60s后重试");
        assertTrue(!recharge.findViewById(R.id.get_code).isEnabled());
        type(recharge, R.id.input_code, BACKEND.lastSmsCode(phone));
        recharge.findViewById(R.id.re_confirm).performClick();
        confirm("充值成功");
        Intent main = nextStarted(recharge);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags key is a string resource, and the default 0 tells an absent extra apart from
        // 1.
        assertEquals(1, main.getIntExtra(recharge.getString(R.string.flags), 0));
        assertTrue(recharge.isFinishing());
        assertEquals("200.00", balance());
    }

    @Test
    public void rechargeUnderFiftyIsRefusedBeforeAnyCodeIsSent() throws Exception {
        String phone = loggedInWithRealName(true);
        RechargeActivity recharge = openRecharge();
        // All four amounts are below 50, including "5." with its trailing point. Resetting the
        // toasts first makes awaitToast see this round's toast rather than the previous one.
        for (String amount : new String[]{"30", "5", "5.", "49.9"}) {
            ShadowToast.reset();
            type(recharge, R.id.input_money, amount);
            recharge.findViewById(R.id.get_code).performClick();
            awaitToast("充值金额不能低于50元");
        }
        // None of the refused amounts led the backend to send a code.
        assertNull(BACKEND.lastSmsCode(phone));
    }

    @Test
    public void rechargeLogPagesToTheEnd() throws Exception {
        String phone = loggedInWithRealName(true);
        // Recharges 100 to 600 in steps of 100, for example i = 3 gives "3" + "00" = 300.
        for (int i = 1; i <= 6; i++) {
            recharge(phone, token(), i + "00");
        }
        RechargeListActivtiy log = open(RechargeListActivtiy.class);
        IRecyclerView list = (IRecyclerView) log.findViewById(R.id.irecycler);
        final LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        // Five rows make the first page, newest first, so row 0 is the 600 recharge.
        awaitItems(list, 5);
        assertEquals("600.00", rowText(list, 0, R.id.log_money));
        assertEquals("充值成功", rowText(list, 0, R.id.log_info));
        log.onLoadMore();
        awaitItems(list, 6);
        // With all six shown, a further load-more shows the end view and adds no row.
        log.onLoadMore();
        awaitVisible(footer, R.id.theEndView);
        assertEquals(6, items(list));
    }

    @Test
    public void withdrawChecksTheAmountThenDebitsTheBalance() throws Exception {
        String phone = loggedInWithRealName(true);
        recharge(phone, token(), "500");
        final WithdrawActivity withdraw = open(WithdrawActivity.class);
        final EditText amount = (EditText) withdraw.findViewById(R.id.input_money);
        // The hint is filled only after the balance loads, so the checks below wait for it.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return "可提现500.00元".equals(String.valueOf(amount.getHint()));
            }
        });
        assertTrue(text(withdraw, R.id.bank_info).matches("中国工商银行\\(尾号\\d{4}\\)"));
        // 99.99 is under the 100 minimum and 500.01 is one cent over the balance. Both must only
        // toast and leave the screen open.
        for (String[] refused : new String[][]{{"99.99", "提现金额不能低于100元"}, {"500.01", "可用余额不足"}}) {
            ShadowToast.reset();
            amount.setText(refused[0]);
            withdraw.findViewById(R.id.re_confirm).performClick();
            awaitToast(refused[1]);
            assertTrue(!withdraw.isFinishing());
        }
        amount.setText("120");
        withdraw.findViewById(R.id.re_confirm).performClick();
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return withdraw.isFinishing();
            }
        });
        // A withdrawal of 120 from 500 leaves 380.00.
        assertEquals("380.00", balance());
    }

    @Test
    public void withdrawLogPagesAndRetriesAFailedPage() throws Exception {
        String phone = loggedInWithRealName(true);
        // 2100 is exactly 100 + 200 + … + 600, so none of the six withdrawals is refused for lack
        // of balance.
        recharge(phone, token(), "2100");
        for (int i = 1; i <= 6; i++) {
            post("/api/uc/withdrawing", token(), "withdraw_money", i + "00");
        }
        WithdrawListActivity log = open(WithdrawListActivity.class);
        IRecyclerView list = (IRecyclerView) log.findViewById(R.id.irecycler);
        LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        awaitItems(list, 5);
        assertEquals("600.00", rowText(list, 0, R.id.log_money));
        // The session is lost while paging: the page fails and the footer offers a retry.
        String token = token();
        storeToken("lost");
        log.onLoadMore();
        awaitVisible(footer, R.id.errorView);
        // The real token is restored before the retry, so tapping the error view reloads the
        // failed page with a valid session.
        storeToken(token);
        footer.findViewById(R.id.errorView).performClick();
        awaitItems(list, 6);
        assertEquals(View.GONE, footer.findViewById(R.id.errorView).getVisibility());
    }
}
