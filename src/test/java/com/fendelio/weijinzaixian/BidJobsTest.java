package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.DetailsCardActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.NewDetailsMarkActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_AddBankActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_RealNameActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.TreeMap;

import okhttp3.Response;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7 bidding on a loan from its detail screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BidJobsTest {

    private static final Random RANDOM = new Random();

    static String newPhone() {
        return "139" + (10000000 + RANDOM.nextInt(90000000));
    }

    /** Posts to the stand-in as the app does (encrypted and signed) and returns the reply. */
    static JsonObject post(String path, String token, String... keysAndValues) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final String[] reply = new String[1];
        HttpManager.getInstance().postJsonSync(BACKEND.baseUrl() + path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(Response response, String result) {
                reply[0] = result;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return new JsonParser().parse(reply[0]).getAsJsonObject();
    }

    /** A new user with a real name and a bank card who has topped up the given yuan; its token. */
    static String fundedUser(String phone, String yuan) {
        String token = BACKEND.register(phone, "abc123");
        post("/api/uc/idcard", token, "real_name2", "王小明", "idcard", "110101199001" + phone.substring(5));
        post("/api/uc/bind", token, "bank_code", "ICBC", "card_id", "62220202001122" + phone.substring(6), "city", "北京市");
        JsonObject order = post("/api/uc/quick_pay", token, "recharge_money", yuan).getAsJsonObject("data");
        post("/api/uc/ready_pay", token, "order_sn", order.get("order_sn").getAsString(),
                "pay_code", order.get("pay_code").getAsString(), "check_code", BACKEND.lastSmsCode(phone));
        return token;
    }

    static void login(String token) {
        SharedPrefsUtils.putValue(RuntimeEnvironment.getApplication(), "token", token);
    }

    static NewDetailsMarkActivity detail(String loanId, final String balance) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailsMarkActivity.class).putExtra("token", loanId);
        final NewDetailsMarkActivity detail = start(NewDetailsMarkActivity.class, intent);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return text(detail, R.id.residual_amount_mark_details_layout).equals(balance + "元");
            }
        });
        assertEquals(balance + "元", text(detail, R.id.residual_amount_mark_details_layout));
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the amount field as a keyboard does. */
    static void type(NewDetailsMarkActivity detail, String amount) {
        ((EditText) detail.findViewById(R.id.investment_amount_mark_details_layout)).getText().append(amount);
    }

    private static void awaitToast(final String message) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static int remaining(NewDetailsMarkActivity detail) {
        return Integer.parseInt(text(detail, R.id.amount_detaillayout).replace(",", "").replace("元", ""));
    }

    @Test
    public void allInWithARedPacketBidsAndEveryViewShowsTheBid() throws Exception {
        String token = fundedUser(newPhone(), "1500");
        login(token);
        final NewDetailsMarkActivity detail = detail("1002", "1500.00");
        final int before = remaining(detail);
        float progress = Float.parseFloat(text(detail, R.id.progress_detaillayout).replace("%", ""));

        detail.findViewById(R.id.residual_allin_mark_details_layout).performClick();
        assertEquals("1500", text(detail, R.id.investment_amount_mark_details_layout));
        assertEquals("40.50", text(detail, R.id.earnings_mark_details_layout));

        detail.findViewById(R.id.details_card_detail).performClick();
        Intent pick = nextStarted(detail);
        assertEquals(DetailsCardActivity.class.getName(), pick.getComponent().getClassName());
        final DetailsCardActivity cards = start(DetailsCardActivity.class, pick);
        final IRecyclerView list = (IRecyclerView) cards.findViewById(R.id.irecycler_details_card);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(2) != null;
            }
        });
        // The new user's two packets below the refresh header, by money: 50 yuan, then 10 yuan
        // (from 1000 yuan).
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(153, shadowOf(cards).getResultCode());
        shadowOf(detail).receiveResult(pick, 153, shadowOf(cards).getResultIntent());
        assertEquals("使用10元红包", text(detail, R.id.details_card_detail));

        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_title) != null
                        && text(detail, R.id.residual_amount_mark_details_layout).equals("10.00元");
            }
        });
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您成功投资1500元!", ((TextView) done.findViewById(R.id.tv_dialog_title)).getText().toString());
        done.findViewById(R.id.bt_dialog_set).performClick();
        assertEquals("10.00元", text(detail, R.id.residual_amount_mark_details_layout));
        assertEquals(before - 1500, remaining(detail));
        assertEquals(progress + 3, Float.parseFloat(text(detail, R.id.progress_detaillayout).replace("%", "")), 0.001);

        ((ViewPager) detail.findViewById(R.id.details_fragment_viewpager)).setCurrentItem(2);
        final IRecyclerView records = (IRecyclerView) detail.findViewById(R.id.borrow_record_list);
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return records.getAdapter().getItemCount() > 3 && records.findViewHolderForAdapterPosition(1) != null;
            }
        });
        TextView first = (TextView) records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.borrow_money);
        assertEquals("1500.00元", first.getText().toString());

        JsonObject mine = post("/api/uc/invest", token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("1002", mine.get("borrow_id").getAsString());
        assertEquals("1500.00", mine.get("investor_capital").getAsString());
    }

    /** What each repayment way pays on the amount: the stand-in's repayment plan of the bid. */
    @Test
    public void expectedEarningsFollowEachRepaymentWay() throws Exception {
        String[][] cases = {
                {"1001", "1000", "10.00"},   // 1 到期还本付息, 12.00%, 30 days
                {"1002", "1000", "27.00"},   // 4 按月付息到期还本, 10.80%, 90 days
                {"1003", "6000", "168.00"},  // 2 等额本金, 9.60%, 180 days: 6000 to 1000 owed, 0.8% a month
        };
        for (String[] c : cases) {
            NewDetailsMarkActivity detail = detail(c[0], "0.00");
            type(detail, c[1]);
            assertEquals(c[0], c[2], text(detail, R.id.earnings_mark_details_layout));
        }
    }

    @Test
    public void aBidTheStandInRefusesShowsItsInfo() throws Exception {
        String token = fundedUser(newPhone(), "1000");
        login(token);
        NewDetailsMarkActivity detail = detail("1004", "1000.00");
        // The balance is spent elsewhere after the screen has loaded it.
        post("/api/uc/investing", token, "borrow_id", "1005", "recharge_money", "1000", "card_id", "");
        type(detail, "500");
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        awaitToast("可用余额不足，请先充值");
    }

    @Test
    public void emptyAmountAndTooLittleBalanceGetTheirMessages() throws Exception {
        login(BACKEND.register(newPhone(), "abc123"));
        NewDetailsMarkActivity detail = detail("1002", "0.00");
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        awaitToast("请输入投资金额");
        type(detail, "200");
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        awaitToast("您的可用余额不足，请先充值");
    }

    @Test
    public void loggedOutBiddingOpensLogin() throws Exception {
        NewDetailsMarkActivity detail = detail("1002", "0.00");
        type(detail, "200");
        detail.findViewById(R.id.btn_immediately_investment_mark_details_layout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void topUpGoesToRealNameThenBankCardThenRecharge() throws Exception {
        String phone = newPhone();
        String token = BACKEND.register(phone, "abc123");
        login(token);
        Class<?>[] screens = {Quick_RealNameActivity.class, Quick_AddBankActivity.class, RechargeActivity.class};
        for (Class<?> screen : screens) {
            NewDetailsMarkActivity detail = detail("1002", "0.00");
            detail.findViewById(R.id.btn_detail_top_up).performClick();
            assertEquals(screen.getName(), nextStarted(detail).getComponent().getClassName());
            if (screen == Quick_RealNameActivity.class) {
                post("/api/uc/idcard", token, "real_name2", "王小明", "idcard", "110101199001" + phone.substring(5));
            } else {
                post("/api/uc/bind", token, "bank_code", "ICBC", "card_id", "62220202001122" + phone.substring(6), "city", "北京市");
            }
        }
    }
}
