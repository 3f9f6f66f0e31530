/*
 * Robolectric tests for changing the password, the safety overview and the two real-name forms.
 * Each test logs in a fresh user and keeps the phone number that loggedIn returns. Digits of that
 * phone are reused to build the ID and bank card numbers and to predict the masked tails the
 * screens show. The safety overview is reopened after each direct backend post, because its row
 * labels and the screens its rows open change with the account's state.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.widget.EditText;

import com.fendelio.weijinzaixian.activity.AddBankActivity;
import com.fendelio.weijinzaixian.activity.BankSuccessActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.RealNameActivity;
import com.fendelio.weijinzaixian.activity.SafetyActivity;
import com.fendelio.weijinzaixian.activity.UpdatePassWordActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_AddBankActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitFinish;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AppTestSupport.confirm;
import static com.fendelio.weijinzaixian.AppTestSupport.logIn;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.pref;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.token;
import static com.fendelio.weijinzaixian.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17 change password, J18 the safety overview, J19 real name (and the quick one during a bid). */
@RunWith(RobolectricTestRunner.class)
public class SafetyJobsTest {

    @Test
    public void changingThePasswordRefusesAWrongOldOneAndThenAsksToLogInAgain() throws Exception {
        // The old password typed in below, abc12345, is the one this user logged in with.
        String phone = loggedIn();
        SafetyActivity safety = open(SafetyActivity.class);
        safety.findViewById(R.id.update).performClick();
        UpdatePassWordActivity update = start(nextStarted(safety));
        type(update, R.id.old_password, "wrong1234");
        type(update, R.id.new_password, "new12345");
        type(update, R.id.confim_password, "new12345");
        update.findViewById(R.id.re_confirm).performClick();
        awaitToast("原密码错误");
        assertTrue(!update.isFinishing());

        type(update, R.id.old_password, "abc12345");
        update.findViewById(R.id.re_confirm).performClick();
        // Success sends the user to LoginActivity, with token_error naming the screen that asked.
        // The stored token is cleared to an empty string and both screens finish. Logging in with
        // the new password must then work.
        Intent login = nextStarted(update);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(UpdatePassWordActivity.class.getName(), login.getStringExtra("token_error"));
        assertEquals("", pref("token"));
        assertTrue(update.isFinishing());
        assertTrue(safety.isFinishing());
        awaitFinish(logIn(phone, "new12345"));
    }

    @Test
    public void safetyShowsTheStatesAndItsRowsOpenTheirScreens() throws Exception {
        String phone = loggedIn();
        SafetyActivity safety = open(SafetyActivity.class);
        awaitText(safety, R.id.real_name, app().getString(R.string.real_2));
        assertEquals(app().getString(R.string.bank_1), text(safety, R.id.bank));
        safety.findViewById(R.id.update).performClick();
        assertEquals(UpdatePassWordActivity.class.getName(), nextStarted(safety).getComponent().getClassName());
        safety.findViewById(R.id.real_name).performClick();
        // Without a real name, the real-name row passes its state label to the next screen under
        // "domain".
        assertEquals(app().getString(R.string.real_2), nextStarted(safety).getSerializableExtra("domain"));
        safety.findViewById(R.id.bank).performClick();
        // Without a real name, the bank row first asks for confirmation and then leads to the
        // real-name form.
        confirm(app().getString(R.string.isreal_3));
        assertEquals(RealNameActivity.class.getName(), nextStarted(safety).getComponent().getClassName());

        // With an 11-digit phone, the 12 fixed digits plus substring(5) make an 18-digit ID.
        post("/api/uc/idcard", token(), "real_name2", "赵六", "idcard", "110101196001" + phone.substring(5));
        safety = open(SafetyActivity.class);
        awaitText(safety, R.id.real_name, app().getString(R.string.real_1));
        safety.findViewById(R.id.bank).performClick();
        assertEquals(AddBankActivity.class.getName(), nextStarted(safety).getComponent().getClassName());

        // substring(3) of an 11-digit phone ends the card number with the phone's last four
        // digits, which the bank row then shows as the tail.
        post("/api/uc/bind", token(), "bank_code", "ABC", "card_id", "622848000" + phone.substring(3), "city", "杭州市");
        safety = open(SafetyActivity.class);
        awaitText(safety, R.id.bank, "(尾号" + phone.substring(7) + ")");
        safety.findViewById(R.id.bank).performClick();
        assertEquals(BankSuccessActivity.class.getName(), nextStarted(safety).getComponent().getClassName());
    }

    @Test
    public void aRealNameIsSubmittedAndThenShownReadOnly() throws Exception {
        String phone = loggedIn();
        SafetyActivity safety = open(SafetyActivity.class);
        awaitText(safety, R.id.real_name, app().getString(R.string.real_2));
        safety.findViewById(R.id.real_name).performClick();
        RealNameActivity form = start(nextStarted(safety));
        type(form, R.id.user_name, "孙七");
        // With an 11-digit phone, ten fixed digits plus eight from the phone make 18 digits.
        type(form, R.id.id_card, "1101011950" + phone.substring(3));
        form.findViewById(R.id.re_confirm).performClick();
        awaitFinish(form);
        awaitText(safety, R.id.real_name, app().getString(R.string.real_1));

        safety.findViewById(R.id.real_name).performClick();
        RealNameActivity shown = start(nextStarted(safety));
        // Reopened after the submit, the form shows the name with all but its first character
        // starred. It also shows the first four and last four ID digits around ten stars, and
        // locks the name field.
        awaitText(shown, R.id.user_name, "孙*");
        assertEquals("1101**********" + phone.substring(7), text(shown, R.id.id_card));
        assertTrue(!((EditText) shown.findViewById(R.id.user_name)).isEnabled());
    }

    @Test
    public void theQuickRealNameDuringABidGoesOnToAddingACard() throws Exception {
        String phone = loggedIn();
        Intent intent = new Intent(app(), Quick_RealNameActivity.class).putExtra("domain", app().getString(R.string.real_2));
        Quick_RealNameActivity quick = start(Quick_RealNameActivity.class, intent);
        type(quick, R.id.user_name, "周八");
        // Unlike the ordinary form, the quick form goes straight on to adding a card and finishes
        // itself.
        type(quick, R.id.id_card, "1101011940" + phone.substring(3));
        quick.findViewById(R.id.re_confirm).performClick();
        Intent next = nextStarted(quick);
        assertEquals(Quick_AddBankActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(quick.isFinishing());
        Quick_AddBankActivity addBank = start(next);
        assertEquals(app().getString(R.string.my_bank), text(addBank, R.id.details_name));
    }
}
