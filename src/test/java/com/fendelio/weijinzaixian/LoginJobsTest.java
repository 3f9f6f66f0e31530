/*
 * Runs the login, registration and password-reset screens end to end under Robolectric against
 * BACKEND. Each flow is checked for what it leaves in shared preferences and for the screen each
 * button starts. Screens are reached by clicking and then starting the intent the previous screen
 * launched, so each step relies on the one before. SMS codes are read back from BACKEND once a
 * record for the phone appears, and registration and reset type them into their forms. The
 * countdown test drives the code button's timer by advancing the main looper's clock one second at
 * a time.
 */
package com.fendelio.weijinzaixian;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.ForgetPasswordActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.MainActivity;
import com.fendelio.weijinzaixian.activity.ReadHtmlActivity;
import com.fendelio.weijinzaixian.activity.RegisterActivity;
import com.fendelio.weijinzaixian.activity.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitFinish;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.logIn;
import static com.fendelio.weijinzaixian.AppTestSupport.newPhone;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.pref;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 log in, J15 register, J16 forgotten password, and the SMS countdown they use. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** Runs the main looper until the stand-in has sent the phone an SMS code, and returns it. */
    private static String awaitSmsCode(final String phone) throws Exception {
        // The wait goes on until BACKEND holds a code for this phone, which first needs the
        // screen's send request to be handled.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return BACKEND.lastSmsCode(phone) != null;
            }
        });
        // The code is read again after the wait because the condition's result is not carried out
        // of the anonymous class.
        return BACKEND.lastSmsCode(phone);
    }

    @Test
    public void logInFromTheMeTabStoresTheSessionShowsTheUserAndKeepsThePhone() throws Exception {
        // Registering first gives the login a known account and password.
        BACKEND.register("13700000101", "abc12345");
        MainActivity main = open(MainActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tab_call);
        // Tab 2 is Me. With no session, clicking it starts the login screen instead of switching
        // tabs.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        LoginActivity login = start(nextStarted(main));
        // The login succeeded only if the screen finishes; a rejected login leaves it open, as a
        // later test checks.
        awaitFinish(logIn(login, "13700000101", "abc12345"));
        // An empty token means no session here, so any non-empty value shows that one was stored.
        assertTrue(!"".equals(pref("token")));
        // Login also stores auto_status, which must be exactly the string 2 for this account.
        assertEquals("2", pref("auto_status"));
        assertEquals("13700000101", pref("phone"));

        // Now that a session exists, the same click switches to Me at index 2.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, tabs.getCurrentTab());
        // The name shows the phone masked: the first three digits, four stars, then the last four
        // digits.
        awaitText(main, R.id.user_name, "137****0101");

        // A fresh login screen fills its phone field from the phone stored at the last login.
        LoginActivity again = open(LoginActivity.class);
        assertEquals("13700000101", text(again, R.id.username_login));
    }

    @Test
    public void anEmptyPhoneOrPasswordGetsItsMessageAndAWrongPasswordTheServers() throws Exception {
        BACKEND.register("13700000102", "abc12345");
        // An empty phone is rejected locally with the phone_error message before any request is
        // sent.
        logIn("", "abc12345");
        awaitToast(app().getString(R.string.phone_error));
        // A login request would have shown the loading dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // An empty password gets the same local treatment: its own message and still no dialog.
        logIn("13700000102", "");
        awaitToast(app().getString(R.string.pass_error));
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password does reach the server. Its message is shown, the screen stays open and
        // no token is stored.
        LoginActivity login = logIn("13700000102", "wrong1234");
        awaitToast("手机号或密码错误");
        assertTrue(!login.isFinishing());
        assertEquals("", pref("token"));
    }

    @Test
    public void registerWithTheSmsCodeAndAReferrerLogsIn() throws Exception {
        // The value returned for the referrer is used below as the session for the friend API.
        String referrer = BACKEND.register("13700000103", "abc12345");
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.iv_register).performClick();
        final RegisterActivity register = start(nextStarted(login));
        // The new phone differs from the referrer's, so the referral links two separate accounts.
        type(register, R.id.mobilenumber, "13700000104");
        register.findViewById(R.id.get_verification).performClick();
        // The button click above must come first, because only a sent request makes a code
        // available to awaitSmsCode.
        type(register, R.id.v_code_register, awaitSmsCode("13700000104"));
        type(register, R.id.pwd_register, "abc12345");
        type(register, R.id.referrer_register, "13700000103");
        register.findViewById(R.id.btn_register).performClick();
        awaitFinish(register);
        assertTrue(!"".equals(pref("token")));
        assertEquals("13700000104", pref("phone"));
        // The referrer's friend summary now counts one registration, which shows that the referrer
        // phone went out with the form.
        assertEquals("1", post("/api/uc/friend", referrer).getAsJsonObject("data").get("reg_count").getAsString());

        // The agreement link opens a page whose text loads asynchronously.
        register.findViewById(R.id.read_text).performClick();
        final ReadHtmlActivity rule = start(nextStarted(register));
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return text(rule, R.id.read_tv).length() > 0;
            }
        });
        // More than 100 characters means a whole document was shown, not just a short stub.
        assertTrue(text(rule, R.id.read_tv).length() > 100);
    }

    @Test
    public void theCodeButtonCountsDownSixtySecondsAndComesBack() throws Exception {
        final RegisterActivity register = open(RegisterActivity.class);
        final TextView button = (TextView) register.findViewById(R.id.get_verification);
        type(register, R.id.mobilenumber, "13700000105");
        button.performClick();
        // The button turns disabled once the send request is accepted, and the countdown starts
        // from there.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return !button.isEnabled();
            }
        });
        // At the start the label shows the full 60 seconds.
        assertEquals("60s后重试", button.getText().toString());
        // Each one-second advance of the looper clock lowers the label by one, from 59 down to 1,
        // with the button disabled throughout.
        for (int left = 59; left >= 1; left--) {
            shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left + "s后重试", button.getText().toString());
            assertTrue(!button.isEnabled());
        }
        // The sixtieth second brings back the original label and enables the button again.
        shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取短信验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aCodeThatArrivesAfterTheScreenClosedChangesNothing() throws Exception {
        // A controller lets the screen be destroyed while its SMS request is still pending.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        final String phone = newPhone();
        type(screen.get(), R.id.mobilenumber, phone);
        screen.get().findViewById(R.id.get_verification).performClick();
        // The screen is destroyed before the reply arrives, so the request's callback runs after
        // the screen has gone.
        screen.pause().stop().destroy();
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return BACKEND.lastSmsCode(phone) != null;
            }
        });
        // Twenty rounds of a short sleep and an idle give the late reply time to be delivered, and
        // the test passes if none of them throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aForgottenPasswordIsResetBySmsAndOnlyTheNewOneLogsIn() throws Exception {
        // The account starts with the old password, so the test can show later that this password
        // stops working.
        BACKEND.register("13700000106", "old12345");
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.iv_pwd_forget).performClick();
        ForgetPasswordActivity forget = start(nextStarted(login));
        type(forget, R.id.edit_phonenumber_forgetlayout, "13700000106");
        // Requesting a code from the forgot-password screen lets awaitSmsCode find it for this
        // phone.
        forget.findViewById(R.id.tv_get_verification_forgetlayout).performClick();
        type(forget, R.id.edit_getverification_forgetlayout, awaitSmsCode("13700000106"));
        // Next checks the code and starts the reset screen.
        forget.findViewById(R.id.btn_next_forgetlayout).performClick();
        ResetPasswordActivity reset = start(nextStarted(forget));
        type(reset, R.id.edit_newpassword_resetlayout, "new12345");
        type(reset, R.id.edit_confirmpassword_resetlayout, "new12345");
        // A successful reset starts LoginActivity and finishes both the reset and the
        // forgot-password screens, so Back does not return to them.
        reset.findViewById(R.id.btn_resetpassword_resetlayout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        assertTrue(reset.isFinishing());
        assertTrue(forget.isFinishing());

        // The old password is now refused with the server's message, and only the new one logs in
        // and finishes the screen.
        logIn("13700000106", "old12345");
        awaitToast("手机号或密码错误");
        awaitFinish(logIn("13700000106", "new12345"));
    }
}
