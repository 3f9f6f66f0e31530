package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the account jobs' tests: new users on the stand-in, and the screens' fields, toasts and dialogs. */
final class AccountTestSupport {

    private static int next = (int) (System.nanoTime() % 10000000);

    private AccountTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String newPhone() {
        return "136" + String.format("%08d", ++next);
    }

    /** Registers a new user, logs the app in as it and returns its phone. */
    static String loggedIn() {
        String phone = newPhone();
        SharedPrefsUtils.putValue(app(), "token", BACKEND.register(phone, "abc12345"));
        return phone;
    }

    static String token() {
        return (String) SharedPrefsUtils.getValue(app(), "token", "");
    }

    /** Registers a friend of the referrer as /api/sign/reg does and returns the friend's token. */
    static String friendOf(String referrer, String phone) {
        post("/api/sign/reg_sms", "", "phone", phone);
        return post("/api/sign/reg", "", "phone", phone, "scode", BACKEND.lastSmsCode(phone), "password", "abc12345",
                "exp_phone", referrer).getAsJsonObject("data").get("login_token").getAsString();
    }

    /** Gives the user a real name and a card and tops up the yuan, as the app's screens do. */
    static void fund(String phone, String token, String yuan) {
        post("/api/uc/idcard", token, "real_name2", "李四", "idcard", "110101198001" + phone.substring(5));
        post("/api/uc/bind", token, "bank_code", "CCB", "card_id", "62270000001" + phone.substring(3), "city", "上海市");
        JsonObject order = post("/api/uc/quick_pay", token, "recharge_money", yuan).getAsJsonObject("data");
        post("/api/uc/ready_pay", token, "order_sn", order.get("order_sn").getAsString(),
                "pay_code", order.get("pay_code").getAsString(), "check_code", BACKEND.lastSmsCode(phone));
    }

    /** Posts through the app's HttpManager (encrypted and signed); the reply must be status 1. */
    static JsonObject post(String path, String token, String... keysAndValues) {
        TreeMap<String, String> params = new TreeMap<>();
        if (!token.isEmpty()) {
            params.put("token", token);
        }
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
        JsonObject json = new JsonParser().parse(reply[0]).getAsJsonObject();
        assertEquals(json.toString(), 1, json.get("status").getAsInt());
        return json;
    }

    static Object pref(String key) {
        return SharedPrefsUtils.getValue(app(), key, "");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The detail text of a DetailsLinearlayout row. */
    static String detail(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.item_detail)).getText().toString();
    }

    static void awaitText(final Activity activity, final int id, String expected) throws Exception {
        final String want = expected;
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return activity.findViewById(id) != null && want.equals(text(activity, id));
            }
        });
        assertEquals(want, text(activity, id));
    }

    static void awaitToast(final String text) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static void awaitFinish(final Activity activity) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
    }

    /** Waits for the confirm dialog with this message and taps its confirm button. */
    static void confirm(final String message) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_title) != null
                        && message.equals(((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.bt_dialog_set).performClick();
    }

    /** Items in a wrapped list: its rows less the refresh header and the two footers. */
    static int items(RecyclerView list) {
        return list.getAdapter().getItemCount() - 3;
    }

    static void awaitItems(final RecyclerView list, final int count) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return items(list) == count;
            }
        });
        assertEquals(count, items(list));
    }

    /** Lays the list out and returns the text in the index-th item's view with this id. */
    static String rowText(RecyclerView list, int index, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(IRecyclerView.ROWS_BEFORE_ITEMS + index).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
