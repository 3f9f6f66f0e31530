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

import static com.fendelio.weijinzaixian.AccountTestSupport.app;
import static com.fendelio.weijinzaixian.AccountTestSupport.awaitFinish;
import static com.fendelio.weijinzaixian.AccountTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AccountTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AccountTestSupport.confirm;
import static com.fendelio.weijinzaixian.AccountTestSupport.detail;
import static com.fendelio.weijinzaixian.AccountTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AccountTestSupport.post;
import static com.fendelio.weijinzaixian.AccountTestSupport.pref;
import static com.fendelio.weijinzaixian.AccountTestSupport.token;
import static com.fendelio.weijinzaixian.AccountTestSupport.type;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17 change password, J18 the safety overview, J19 real name (and the quick one during a bid). */
@RunWith(RobolectricTestRunner.class)
public class SafetyJobsTest {

    private static SafetyActivity safety() {
        return start(SafetyActivity.class, new Intent(app(), SafetyActivity.class));
    }

    private static void awaitRow(final SafetyActivity safety, final int row, final String detail) throws Exception {
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                return detail.equals(detail(safety, row));
            }
        });
        assertEquals(detail, detail(safety, row));
    }

    @Test
    public void changingThePasswordRefusesAWrongOldOneAndThenAsksToLogInAgain() throws Exception {
        String phone = loggedIn();
        SafetyActivity safety = safety();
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
        Intent login = nextStarted(update);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(UpdatePassWordActivity.class.getName(), login.getStringExtra("token_error"));
        assertEquals("", pref("token"));
        assertTrue(update.isFinishing());
        assertTrue(safety.isFinishing());
        awaitFinish(LoginJobsTest.logIn(phone, "new12345"));
    }

    @Test
    public void safetyShowsTheStatesAndItsRowsOpenTheirScreens() throws Exception {
        String phone = loggedIn();
        SafetyActivity safety = safety();
        awaitRow(safety, R.id.real_name, app().getString(R.string.real_2));
        assertEquals(app().getString(R.string.bank_1), detail(safety, R.id.bank));
        safety.findViewById(R.id.update).performClick();
        assertEquals(UpdatePassWordActivity.class.getName(), nextStarted(safety).getComponent().getClassName());
        safety.findViewById(R.id.real_name).performClick();
        assertEquals(app().getString(R.string.real_2), nextStarted(safety).getSerializableExtra("domain"));
        safety.findViewById(R.id.bank).performClick();
        confirm(app().getString(R.string.isreal_3));
        assertEquals(RealNameActivity.class.getName(), nextStarted(safety).getComponent().getClassName());

        post("/api/uc/idcard", token(), "real_name2", "赵六", "idcard", "110101196001" + phone.substring(5));
        safety = safety();
        awaitRow(safety, R.id.real_name, app().getString(R.string.real_1));
        safety.findViewById(R.id.bank).performClick();
        assertEquals(AddBankActivity.class.getName(), nextStarted(safety).getComponent().getClassName());

        post("/api/uc/bind", token(), "bank_code", "ABC", "card_id", "622848000" + phone.substring(3), "city", "杭州市");
        safety = safety();
        awaitRow(safety, R.id.bank, "(尾号" + phone.substring(7) + ")");
        safety.findViewById(R.id.bank).performClick();
        assertEquals(BankSuccessActivity.class.getName(), nextStarted(safety).getComponent().getClassName());
    }

    @Test
    public void aRealNameIsSubmittedAndThenShownReadOnly() throws Exception {
        String phone = loggedIn();
        SafetyActivity safety = safety();
        awaitRow(safety, R.id.real_name, app().getString(R.string.real_2));
        safety.findViewById(R.id.real_name).performClick();
        RealNameActivity form = start(nextStarted(safety));
        type(form, R.id.user_name, "孙七");
        type(form, R.id.id_card, "1101011950" + phone.substring(3));
        form.findViewById(R.id.re_confirm).performClick();
        awaitFinish(form);
        awaitRow(safety, R.id.real_name, app().getString(R.string.real_1));

        safety.findViewById(R.id.real_name).performClick();
        RealNameActivity shown = start(nextStarted(safety));
        awaitText(shown, R.id.user_name, "孙*");
        assertEquals("1101**********" + phone.substring(7), AccountTestSupport.text(shown, R.id.id_card));
        assertTrue(!((EditText) shown.findViewById(R.id.user_name)).isEnabled());
    }

    @Test
    public void theQuickRealNameDuringABidGoesOnToAddingACard() throws Exception {
        String phone = loggedIn();
        Intent intent = new Intent(app(), Quick_RealNameActivity.class).putExtra("domain", app().getString(R.string.real_2));
        Quick_RealNameActivity quick = start(Quick_RealNameActivity.class, intent);
        type(quick, R.id.user_name, "周八");
        type(quick, R.id.id_card, "1101011940" + phone.substring(3));
        quick.findViewById(R.id.re_confirm).performClick();
        Intent next = nextStarted(quick);
        assertEquals(Quick_AddBankActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(quick.isFinishing());
        Quick_AddBankActivity addBank = start(next);
        assertEquals(app().getString(R.string.my_bank), AccountTestSupport.text(addBank, R.id.details_name));
    }
}
