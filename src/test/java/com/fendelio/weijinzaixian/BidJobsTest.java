/*
 * Drives the loan detail screen through bidding with Robolectric against the backend from
 * AppTestSupport. Each test stores a session token or leaves it out, opens NewDetailsMarkActivity
 * on a loan id and waits for the balance line before it acts. The helpers fill in the amount
 * field, read the remaining amount and pick a red packet in DetailsCardActivity, then hand the
 * picker's result back to the detail screen by hand. The tests check the screen's earnings,
 * balance, progress, dialogs and toasts. For a full bid they also check the bid records page and
 * the user's own investment list read back from the backend.
 */
package com.fendelio.weijinzaixian;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.fendelio.weijinzaixian.activity.DetailsCardActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.NewDetailsMarkActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_AddBankActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_RealNameActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AppTestSupport.bindCard;
import static com.fendelio.weijinzaixian.AppTestSupport.dialogTitle;
import static com.fendelio.weijinzaixian.AppTestSupport.fundedUser;
import static com.fendelio.weijinzaixian.AppTestSupport.giveRealName;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.row;
import static com.fendelio.weijinzaixian.AppTestSupport.rowText;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.storeToken;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7 bidding on a loan from its detail screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BidJobsTest {

    /**
     * Opens the detail screen with the loan id under the extra named token. It blocks until the
     * balance view reads the given balance followed by 元, so callers act only once the loan and
     * user data have loaded.
     */
    private static NewDetailsMarkActivity detail(String loanId, String balance) throws Exception {
        NewDetailsMarkActivity detail = start(NewDetailsMarkActivity.class,
                new Intent(app(), NewDetailsMarkActivity.class).putExtra("token", loanId));
        awaitText(detail, R.id.residual_amount_mark_details_layout, balance + "元");
        return detail;
    }

    /**
     * Types into the amount field as a keyboard does, appending to the field's own text: its watcher
     * keeps the text it is handed before a change, which setText (as type uses) replaces.
     */
    private static void typeAmount(NewDetailsMarkActivity detail, String amount) {
        ((EditText) detail.findViewById(R.id.investment_amount_mark_details_layout)).getText().append(amount);
    }

    /**
     * Strips thousands commas and the 元 suffix before parsing, so 48,500元 becomes 48500. Any other
     * character left in the view, such as a decimal point, would make parseInt throw.
     */
    private static int remaining(NewDetailsMarkActivity detail) {
        return Integer.parseInt(text(detail, R.id.amount_detaillayout).replace(",", "").replace("元", ""));
    }

    /** Picks the new user's 10-yuan packet (for bids from 1000 yuan) in the card picker. */
    private static void pickTenYuanPacket(NewDetailsMarkActivity detail) throws Exception {
        // Tapping the packet row launches the picker. nextStarted returns that intent so the
        // picker can be built from it, and the class check fails early if some other screen opened
        // instead.
        detail.findViewById(R.id.details_card_detail).performClick();
        Intent pick = nextStarted(detail);
        assertEquals(DetailsCardActivity.class.getName(), pick.getComponent().getClassName());
        final DetailsCardActivity cards = start(DetailsCardActivity.class, pick);
        final IRecyclerView list = (IRecyclerView) cards.findViewById(R.id.irecycler_details_card);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                // Waits for five adapter entries with position 2 laid out, so the row clicked next
                // has a bound view rather than belonging to a list still loading.
                return list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(2) != null;
            }
        });
        // The new user's two packets below the refresh header, by money: 50 yuan, then 10 yuan
        // (from 1000 yuan).
        row(list, 1).performClick();
        // The picker reports its choice through result code 153 and a result intent. Robolectric
        // does not carry results between activities started separately, so receiveResult delivers
        // them to the detail screen under the original intent.
        assertEquals(153, shadowOf(cards).getResultCode());
        shadowOf(detail).receiveResult(pick, 153, shadowOf(cards).getResultIntent());
        // 使用10元红包 is the label for using the 10-yuan packet; it shows only once the picker's
        // result has been applied.
        assertEquals("使用10元红包", text(detail, R.id.details_card_detail));
    }

    @Test
    public void allInWithARedPacketBidsAndEveryViewShowsTheBid() throws Exception {
        // A new user funded with 1500 yuan; the screen reads the stored token when it starts.
        String token = fundedUser("1500");
        storeToken(token);
        final NewDetailsMarkActivity detail = detail("1002", "1500.00");
        // Remaining amount and progress are taken before the bid so the later checks are relative:
        // 1500 off the remaining amount and 3 points onto the progress.
        final int before = remaining(detail);
        float progress = Float.parseFloat(text(detail, R.id.progress_detaillayout).replace("%", ""));

        // All-in fills the field with the whole balance of 1500, and the earnings follow at once:
        // 1500 × 0.108 × 90 / 360 = 40.50 for loan 1002.
        detail.findViewById(R.id.residual_allin_mark_details_layout).performClick();
        assertEquals("1500", text(detail, R.id.investment_amount_mark_details_layout));
        assertEquals("40.50", text(detail, R.id.earnings_mark_details_layout));

        pickTenYuanPacket(detail);

        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        // The success dialog and the refreshed balance can arrive in separate callbacks, so the
        // wait holds until both are present. The balance it waits for is 10.00元, which is 1500 −
        // 1500 plus the 10-yuan packet credited back.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_title) != null
                        && text(detail, R.id.residual_amount_mark_details_layout).equals("10.00元");
            }
        });
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您成功投资1500元!", dialogTitle());
        // Closing the dialog with its confirm button must leave the refreshed values in place.
        done.findViewById(R.id.bt_dialog_set).performClick();
        assertEquals("10.00元", text(detail, R.id.residual_amount_mark_details_layout));
        assertEquals(before - 1500, remaining(detail));
        // Compared as floats within 0.001, since the progress is parsed from a percentage text.
        assertEquals(progress + 3, Float.parseFloat(text(detail, R.id.progress_detaillayout).replace("%", "")), 0.001);

        ((ViewPager) detail.findViewById(R.id.details_fragment_viewpager)).setCurrentItem(2);
        // The third page of the detail pager holds the bid records. Row 0 is read only after more
        // than three entries exist and row 1 is laid out.
        final IRecyclerView records = (IRecyclerView) detail.findViewById(R.id.borrow_record_list);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return records.getAdapter().getItemCount() > 3 && records.findViewHolderForAdapterPosition(1) != null;
            }
        });
        // The newest record shows the full 1500.00 even though a packet paid part of the bid.
        assertEquals("1500.00元", rowText(records, 0, R.id.borrow_money));

        // The user's own investment list from the backend confirms the same bid from the server
        // side: loan 1002 with capital 1500.00.
        JsonObject mine = post("/api/uc/invest", token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("1002", mine.get("borrow_id").getAsString());
        assertEquals("1500.00", mine.get("investor_capital").getAsString());
    }

    /** What each repayment way pays on the amount: the stand-in's repayment plan of the bid. */
    @Test
    public void expectedEarningsFollowEachRepaymentWay() throws Exception {
        // Each row is loan id, typed amount and expected earnings. The first two give 1000 × 0.12
        // × 30/360 = 10.00 and 1000 × 0.108 × 90/360 = 27.00. For equal principal, the owed
        // amounts 6000, 5000 … 1000 sum to 21000, and 0.8% of that is 168.00.
        String[][] cases = {
                {"1001", "1000", "10.00"},   // 1 到期还本付息, 12.00%, 30 days
                {"1002", "1000", "27.00"},   // 4 按月付息到期还本, 10.80%, 90 days
                {"1003", "6000", "168.00"},  // 2 等额本金, 9.60%, 180 days: 6000 to 1000 owed, 0.8% a month
        };
        for (String[] c : cases) {
            // No token is stored, so the balance reads 0.00; the earnings depend only on the typed
            // amount.
            NewDetailsMarkActivity detail = detail(c[0], "0.00");
            typeAmount(detail, c[1]);
            // The loan id is the failure message, so a failure names the case that broke.
            assertEquals(c[0], c[2], text(detail, R.id.earnings_mark_details_layout));
        }
    }

    @Test
    public void theNextBidAfterOneWithAPacketStartsWithNoPacket() throws Exception {
        // Funded with 3000 so that two bids of 1000 fit.
        storeToken(fundedUser("3000"));
        NewDetailsMarkActivity detail = detail("1002", "3000.00");
        pickTenYuanPacket(detail);
        // The first bid spends 1000 and gets the packet back: 3000 − 1000 + 10 = 2010.00. The
        // second leaves 2010 − 1000 = 1010.00, so a packet carried over would show as 1020.00
        // instead.
        for (String balance : new String[]{"2010.00元", "1010.00元"}) {
            // Appending yields 1000 on the second pass only if the screen emptied the field after
            // the first bid; the title check confirms the amount used.
            typeAmount(detail, "1000");
            detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
            awaitText(detail, R.id.residual_amount_mark_details_layout, balance);
            assertEquals("恭喜您成功投资1000元!", dialogTitle());
            // Closing the dialog returns the screen to input before the next amount is typed.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_set).performClick();
        }
    }

    @Test
    public void aBidTheStandInRefusesShowsItsInfo() throws Exception {
        String token = fundedUser("1000");
        storeToken(token);
        // 1004 has 30 million yuan left: the screen's own checks pass the bid on to the stand-in.
        NewDetailsMarkActivity detail = detail("1004", "1000.00");
        // The balance is spent elsewhere after the screen has loaded it.
        post("/api/uc/investing", token, "borrow_id", "1005", "recharge_money", "1000", "card_id", "");
        // The screen still shows 1000 while the server side now has none. The screen's own checks
        // therefore pass this 500, and only the backend refuses it.
        typeAmount(detail, "500");
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        // The backend's refusal text lacks the leading 您的 of the screen's own balance message,
        // which tells the two checks apart.
        awaitToast("可用余额不足，请先充值");
    }

    @Test
    public void emptyAmountAndTooLittleBalanceGetTheirMessages() throws Exception {
        loggedIn();
        NewDetailsMarkActivity detail = detail("1002", "0.00");
        // With the amount empty, the screen answers with its prompt to enter an amount.
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        awaitToast("请输入投资金额");
        // 200 against a logged-in balance of 0.00 fails the screen's own balance check.
        typeAmount(detail, "200");
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        awaitToast("您的可用余额不足，请先充值");
    }

    @Test
    public void loggedOutBiddingOpensLogin() throws Exception {
        // No token is stored, so the bid button leads to LoginActivity.
        NewDetailsMarkActivity detail = detail("1002", "0.00");
        typeAmount(detail, "200");
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void topUpGoesToRealNameThenBankCardThenRecharge() throws Exception {
        String phone = loggedIn();
        String token = token();
        // Order matters here. Each pass completes the step the previous screen asked for, so the
        // next detail screen routes one step further.
        Class<?>[] screens = {Quick_RealNameActivity.class, Quick_AddBankActivity.class, RechargeActivity.class};
        for (Class<?> screen : screens) {
            // A fresh detail screen on each pass, so the top-up route reflects the user's current
            // state.
            NewDetailsMarkActivity detail = detail("1002", "0.00");
            detail.findViewById(R.id.btn_detail_top_up).performClick();
            assertEquals(screen.getName(), nextStarted(detail).getComponent().getClassName());
            if (screen == Quick_RealNameActivity.class) {
                giveRealName(phone, token, "王小明");
            } else if (screen == Quick_AddBankActivity.class) {
                bindCard(phone, token);
            }
        }
    }
}
