package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import okhttp3.Response;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static org.junit.Assert.assertEquals;

/**
 * For the money jobs' tests: a new logged-in user, and the backend calls (through the app's own
 * HttpManager) that bring it to where a job starts: a real name, a bound card, a balance, a bid.
 */
final class MoneyTestSupport {

    private static int next = (int) (System.nanoTime() % 10000000);

    private MoneyTestSupport() {
    }

    /** Registers a new user, logs the app in as it and returns its phone. */
    static String login() {
        String phone = "138" + String.format("%08d", ++next);
        SharedPrefsUtils.putValue(RuntimeEnvironment.getApplication(), "token", BACKEND.register(phone, "abc12345"));
        return phone;
    }

    static String token() {
        return (String) SharedPrefsUtils.getValue(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** A logged-in user with a real name ("张三") and, when bank is true, a bound card. */
    static String user(boolean bank) throws Exception {
        String phone = login();
        post("/api/uc/idcard", "real_name2", "张三", "idcard", idCard());
        if (bank) {
            post("/api/uc/bind", "bank_code", "ICBC", "card_id", "6222020000" + String.format("%06d", next % 1000000) + "123",
                    "province", "广东", "city", "广州", "county", "天河区", "card_address", "天河支行");
        }
        return phone;
    }

    /** The ID card number user() gives the last user. */
    static String idCard() {
        return "440301198501" + String.format("%06d", next % 1000000);
    }

    /** Recharges the user's balance by the amount, as RechargeActivity does. */
    static void recharge(String phone, String amount) throws Exception {
        JsonObject order = post("/api/uc/quick_pay", "recharge_money", amount).getAsJsonObject("data");
        post("/api/uc/ready_pay", "order_sn", order.get("order_sn").getAsString(),
                "pay_code", order.get("pay_code").getAsString(), "check_code", BACKEND.lastSmsCode(phone));
    }

    /** Posts to the backend with the stored token and returns the reply, which must be status 1. */
    static JsonObject post(String path, String... keysAndValues) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final String[] reply = new String[1];
        HttpManager.getInstance().postJsonSync("https://www.lender.example" + path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(Response response, String result) {
                reply[0] = result;
            }
        });
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return reply[0] != null;
            }
        });
        JsonObject json = new JsonParser().parse(reply[0]).getAsJsonObject();
        assertEquals(json.toString(), 1, json.get("status").getAsInt());
        return json;
    }

    static <A extends Activity> A open(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text a view shows; for a DetailsLinearlayout row, its detail. */
    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        View detail = view.findViewById(R.id.item_detail);
        return ((TextView) (detail != null ? detail : view)).getText().toString();
    }

    /** Runs the main looper until the view shows the text, and checks that it does. */
    static void awaitText(final Activity activity, final int id, final String expected) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return expected.equals(text(activity, id));
            }
        });
        assertEquals(expected, text(activity, id));
    }

    static void awaitToast(final String expected) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The DialogHelper confirm dialog once it shows. */
    static Dialog awaitConfirm() throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.bt_dialog_set) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the list out and returns the row of the index-th item (the refresh header comes first). */
    static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(IRecyclerView.ROWS_BEFORE_ITEMS + index).itemView;
    }

    /** Items in a wrapped list: its rows less the refresh header and the two footers. */
    static int items(RecyclerView list) {
        return list.getAdapter().getItemCount() - 3;
    }

    static void awaitItems(final RecyclerView list, final int n) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return items(list) == n;
            }
        });
        assertEquals(n, items(list));
    }

    static void awaitVisible(final View root, final int id) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return root.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
    }
}
