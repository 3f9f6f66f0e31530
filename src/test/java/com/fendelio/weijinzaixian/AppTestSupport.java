/*
 * Shared helpers for the Robolectric tests, built around one Backend that the static block starts
 * when this class is first used and that every test in the JVM shares. The user helpers register
 * accounts on it and call its API through the app's HttpManager to set up real names, cards and
 * balances, keeping the login token in shared preferences as the app does. The screen helpers step
 * the main looper in short slices until a view, toast, dialog, list or started activity appears,
 * then assert it. This lets a test read as a plain sequence of taps and waits.
 */
package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TreeMap;

import backend.Backend;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend stand-in on a free loopback port for the whole run, with the
 * app pointed at it before any app class reads BuildConfig.BASE_URL; new users on it and the
 * backend calls (through the app's own HttpManager) that bring a user to where a job starts; and
 * the screens' fields, lists, toasts and dialogs.
 */
public final class AppTestSupport {

    /**
     * Shared by all tests, so users made by one test stay on it; each test makes fresh phones to
     * keep its users apart.
     */
    public static final Backend BACKEND = new Backend("getencrypt_value");

    /**
     * Seeds the phone counter from the clock, below 10,000,000, so phones differ between runs;
     * newPhone pads it to eight digits.
     */
    private static int nextPhone = (int) (System.nanoTime() % 10000000);

    static {
        // Runs on the first use of any member of this class, which brings the backend up and sets
        // the base URL property together.
        BACKEND.start(0);
        // The app takes its base URL from this property, so it must be set before that value is
        // first read.
        System.setProperty("weijinzaixian.base_url", BACKEND.baseUrl());
    }

    private AppTestSupport() {
    }

    /** Runs the main looper until the activity starts another one, or two seconds pass. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // 100 rounds with a 20 ms sleep give about two seconds; idle() runs the main-looper tasks
        // already queued, and each round then checks for a started activity.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper, its clock keeping time as on a device, until the condition holds, or three seconds pass. */
    public static void idleUntil(Condition condition) throws Exception {
        // The condition is checked before each step, so one that already holds returns at once;
        // after 150 steps, about three seconds, it returns quietly and the caller's own assertion
        // reports the failure.
        for (int i = 0; i < 150 && !condition.holds(); i++) {
            // idleFor moves the looper clock 20 ms per step, matching the sleep, so postDelayed
            // work runs at about the real time it would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <A extends Activity> A start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; loading the class by name lets this start
        // whatever screen a tap started.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Starts the activity with a plain intent. */
    public static <A extends Activity> A open(Class<A> type) {
        return start(type, new Intent(app(), type));
    }

    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // ------------------------------------------------------------------ users and the backend

    public static String newPhone() {
        // Gives 138 plus the counter padded to eight digits, e.g. counter 1234 gives 13800001234;
        // the pre-increment means no two calls in one run share a number.
        return "138" + String.format("%08d", ++nextPhone);
    }

    /** Registers a new user, logs the app in as it and returns its phone. */
    public static String loggedIn() {
        String phone = newPhone();
        // register returns the new login token; storing it under "token" is what makes the app
        // treat this user as logged in.
        storeToken(BACKEND.register(phone, "abc12345"));
        return phone;
    }

    /** A logged-in user with a real name ("张三") and, when withCard is true, a bound card; its phone. */
    public static String loggedInWithRealName(boolean withCard) {
        String phone = loggedIn();
        // Uses the token loggedIn just stored, so the name and the card go to this same user.
        giveRealName(phone, token(), "张三");
        if (withCard) {
            bindCard(phone, token());
        }
        return phone;
    }

    /** Registers a friend of the referrer as /api/sign/reg does and returns the friend's token. */
    public static String friendOf(String referrer, String phone) {
        // The SMS request comes first so the backend holds a code for this phone, which
        // lastSmsCode then reads back for the register call.
        post("/api/sign/reg_sms", "", "phone", phone);
        // exp_phone carries the referrer's phone; the empty token makes both calls as a logged-out
        // client.
        return post("/api/sign/reg", "", "phone", phone, "scode", BACKEND.lastSmsCode(phone), "password", "abc12345",
                "exp_phone", referrer).getAsJsonObject("data").get("login_token").getAsString();
    }

    public static String token() {
        return (String) pref("token");
    }

    /** Logs the app in (or out, or into a lost session) with this token. */
    public static void storeToken(String token) {
        SharedPrefsUtils.putValue(app(), "token", token);
    }

    public static Object pref(String key) {
        return SharedPrefsUtils.getValue(app(), key, "");
    }

    /** The ID card number giveRealName gives the user of this phone. */
    public static String idCard(String phone) {
        // Joins a fixed prefix with the phone from its sixth character on, e.g. 13800001234 gives
        // 440301198501001234, so each phone has its own 18-character number that tests can
        // rebuild.
        return "440301198501" + phone.substring(5);
    }

    /** Gives the user the real name, as RealNameActivity does. */
    public static void giveRealName(String phone, String token, String realName) {
        // Sends the number idCard gives for this phone, so a later identity re-check can match it
        // with idCard(phone).
        post("/api/uc/idcard", token, "real_name2", realName, "idcard", idCard(phone));
    }

    /** Binds an ICBC card to the user, as EditBankActivity does. */
    public static void bindCard(String phone, String token) {
        // Builds the card number from the phone as idCard does, e.g. 13800001234 gives
        // 6222020000001234123, so each user gets a different card.
        post("/api/uc/bind", token, "bank_code", "ICBC", "card_id", "6222020000" + phone.substring(5) + "123",
                "province", "广东", "city", "广州", "county", "天河区", "card_address", "天河支行");
    }

    /** Recharges the user's balance by the yuan, as RechargeActivity does. */
    public static void recharge(String phone, String token, String yuan) {
        // quick_pay must come first: its answer carries the order_sn and pay_code that ready_pay
        // needs, together with the SMS code the backend just recorded for this phone.
        JsonObject order = post("/api/uc/quick_pay", token, "recharge_money", yuan).getAsJsonObject("data");
        post("/api/uc/ready_pay", token, "order_sn", order.get("order_sn").getAsString(),
                "pay_code", order.get("pay_code").getAsString(), "check_code", BACKEND.lastSmsCode(phone));
    }

    /** Gives the user a real name ("李四") and a card and tops up the yuan, as the app's screens do. */
    public static void fund(String phone, String token, String yuan) {
        giveRealName(phone, token, "李四");
        bindCard(phone, token);
        recharge(phone, token, yuan);
    }

    /** A new user (not logged in) with a real name and a card who has topped up the yuan; its token. */
    public static String fundedUser(String yuan) {
        String phone = newPhone();
        // Unlike loggedIn, the token is not stored, so the app stays logged in as whoever it was
        // before.
        String token = BACKEND.register(phone, "abc12345");
        fund(phone, token, yuan);
        return token;
    }

    /** Posts through the app's HttpManager (encrypted and signed); the reply must be status 1. */
    public static JsonObject post(String path, String token, String... keysAndValues) {
        // A TreeMap keeps the parameters in key order; an empty token is left out, so logged-out
        // calls send no token field.
        TreeMap<String, String> params = new TreeMap<>();
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        // Arguments come as key, value pairs; an odd count reads past the end and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final String[] reply = new String[1];
        // The callback writes into a one-element array because an anonymous class can only capture
        // effectively final locals.
        HttpManager.getInstance().postJsonSync(BACKEND.baseUrl() + path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(Response response, String result) {
                reply[0] = result;
            }
        });
        // Lets queued main-thread work, including the callback, run before reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject json = new JsonParser().parse(reply[0]).getAsJsonObject();
        // The whole reply is the assertion message, so a failing status shows what the backend
        // answered.
        assertEquals(json.toString(), 1, json.get("status").getAsInt());
        return json;
    }

    // ------------------------------------------------------------------ screens

    /** Opens the login screen and logs in with the phone and password. */
    public static LoginActivity logIn(String phone, String password) {
        return logIn(open(LoginActivity.class), phone, password);
    }

    /** Logs in on the login screen with the phone and password. */
    public static LoginActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.username_login, phone);
        type(login, R.id.pwd_login, password);
        // The click runs the app's own login request; callers wait for its outcome themselves.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text a view shows; for a DetailsLinearlayout row, its detail. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A DetailsLinearlayout row holds an item_detail child; any other view has none, so the
        // view itself is read as a TextView.
        View detail = view.findViewById(R.id.item_detail);
        return ((TextView) (detail != null ? detail : view)).getText().toString();
    }

    /** Runs the main looper until the view is there and shows the text, and checks that it does. */
    public static void awaitText(final Activity activity, final int id, final String expected) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                // The view is looked up each step, since a screen may only add it after a load,
                // and a missing view counts as not yet shown.
                return activity.findViewById(id) != null && expected.equals(text(activity, id));
            }
        });
        // Asserting after idleUntil turns a timeout into a failure that shows the expected and the
        // actual text.
        assertEquals(expected, text(activity, id));
    }

    public static void awaitToast(final String expected) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                // Only the newest toast is compared, so a later toast hides an earlier match.
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    public static void awaitFinish(final Activity activity) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
    }

    public static void awaitVisible(final View root, final int id) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                // Unlike awaitText, the view must already exist here, or the condition throws and
                // the wait ends.
                return root.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
    }

    /** Runs the main looper until the view shows a drawable of this type (a loaded image), and checks that it does. */
    public static void awaitImage(final ImageView view, final Class<? extends Drawable> type) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                // isInstance is false for null, so an ImageView with no drawable keeps the wait
                // going.
                return type.isInstance(view.getDrawable());
            }
        });
        assertTrue(type.isInstance(view.getDrawable()));
    }

    /** The latest dialog once it shows and has a view with this id. */
    public static Dialog awaitDialog(int id) throws Exception {
        return awaitDialog(id, null);
    }

    /** The latest dialog once it is not the previous one, shows and has a view with this id. */
    public static Dialog awaitDialog(final int id, final Dialog previous) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Passing the dialog already seen makes the wait skip it until a newer one shows;
                // the id check tells the wanted dialog from others.
                return d != null && d != previous && d.isShowing() && d.findViewById(id) != null;
            }
        });
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    /** The title of the latest dialog. */
    public static String dialogTitle() {
        // Expects the latest dialog to have a tv_dialog_title view; for any other dialog this
        // throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    /** Waits for the DialogHelper confirm dialog with this message and taps its confirm button. */
    public static void confirm(final String message) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_title) != null
                        && message.equals(dialogTitle());
            }
        });
        assertEquals(message, dialogTitle());
        // The click comes only after the title matched, so the confirm button of a different
        // dialog is not pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_set).performClick();
    }

    /** The activity's first fragment of this type. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Returns null when no fragment of the type has been added to the support manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first IRecyclerView in the group, looking depth first. */
    public static IRecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Each child is checked before its subtree, so the first list in depth-first order
            // wins and a list's own children are not searched.
            IRecyclerView list = child instanceof IRecyclerView ? (IRecyclerView) child
                    : child instanceof ViewGroup ? findList((ViewGroup) child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Items in a wrapped list: its rows less the refresh header and the two footers. */
    public static int items(RecyclerView list) {
        // Only valid for a list wrapped by IRecyclerView: an adapter count of 7 means 4 items.
        return list.getAdapter().getItemCount() - 3;
    }

    public static void awaitItems(final RecyclerView list, final int count) throws Exception {
        idleUntil(new Condition() {
            public boolean holds() {
                return items(list) == count;
            }
        });
        assertEquals(count, items(list));
    }

    /** Runs the main looper until the list's load-more footer shows the end, and checks that it does. */
    public static void awaitTheEnd(IRecyclerView list) throws Exception {
        // Expects the list's load-more footer to be a LoadMoreFooterView; any other footer makes
        // the cast throw.
        final LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        idleUntil(new Condition() {
            public boolean holds() {
                return footer.getStatus() == LoadMoreFooterView.Status.THE_END;
            }
        });
        assertEquals(LoadMoreFooterView.Status.THE_END, footer.getStatus());
    }

    /** Lays the list out and returns the row of the index-th item (the refresh header comes first). */
    public static View row(RecyclerView list, int index) {
        // Without a layout pass the list has made no view holders, so the lookup below would find
        // none; 1080 by 4000 pixels gives room for the rows, and a row past that height still has
        // no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // ROWS_BEFORE_ITEMS skips the rows ahead of the items, so index 0 is the first item.
        return list.findViewHolderForAdapterPosition(IRecyclerView.ROWS_BEFORE_ITEMS + index).itemView;
    }

    /** Lays the list out and returns the text in the index-th item's view with this id. */
    public static String rowText(RecyclerView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    /**
     * holds may throw; idleUntil passes the exception on, which ends the wait and fails the test.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }
}
