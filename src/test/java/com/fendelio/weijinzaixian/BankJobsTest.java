/*
 * Tests binding and changing a bank card through the app's screens against the backend. Each test
 * sets up its user with helper calls, opens the first screen, and follows each started intent by
 * hand with nextStarted and start. Because the test starts every activity itself, a child screen's
 * result is handed back with receiveResult. pickBank answers the form's bank request, pickArea
 * turns the location wheels, and confirm fills in the card form and returns the next screen's
 * intent.
 */
package com.fendelio.weijinzaixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.fendelio.weijinzaixian.activity.AddBankActivity;
import com.fendelio.weijinzaixian.activity.BankListActivity;
import com.fendelio.weijinzaixian.activity.BankSuccessActivity;
import com.fendelio.weijinzaixian.activity.EditBankActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.ReadNoticeActivity;
import com.fendelio.weijinzaixian.activity.RealNameUpdateActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.activity.SafetyActivity;
import com.fendelio.weijinzaixian.activity.quick_top_up.Quick_AddBankActivity;
import com.fendelio.weijinzaixian.domain.me.EditBankUrl;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.fendelio.weijinzaixian.AppTestSupport.awaitImage;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitItems;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitVisible;
import static com.fendelio.weijinzaixian.AppTestSupport.idCard;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedInWithRealName;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.row;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 binding a bank card (and the quick bind during a bid), J23 changing it after re-checking identity. */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    @Test
    public void bindingFromSafetyPicksBankAndAreaAndShowsTheCard() throws Exception {
        // A real name but no card, so the safety screen shows the bank row as 未绑定.
        loggedInWithRealName(false);
        SafetyActivity safety = open(SafetyActivity.class);
        awaitText(safety, R.id.bank, "未绑定");
        safety.findViewById(R.id.bank).performClick();
        AddBankActivity add = start(nextStarted(safety));
        add.findViewById(R.id.add_bank).performClick();
        EditBankActivity edit = start(nextStarted(add));
        // Waiting for the stored real name in bank_user shows the card form has loaded its data.
        awaitText(edit, R.id.bank_user, "张三");

        edit.findViewById(R.id.bank_name).performClick();
        // The intent is kept so receiveResult can match the list's result to this request.
        Intent listIntent = nextStarted(edit);
        BankListActivity banks = start(listIntent);
        IRecyclerView list = (IRecyclerView) banks.findViewById(R.id.irecycler);
        // Four banks come from the backend; awaitItems counts only items, not the header and
        // footers.
        awaitItems(list, 4);
        // Waits until row 1's logo has loaded as a bitmap before tapping that row.
        awaitImage((ImageView) row(list, 1).findViewById(R.id.bank_pic), BitmapDrawable.class);
        row(list, 1).performClick();
        // The two activities were built separately, so the list's result code and data are
        // delivered to the form by hand.
        shadowOf(edit).receiveResult(listIntent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(edit, R.id.bank_name));

        // Wheel indices 1, 1 and 2 pick province, city and district, which here give 广东省深圳市罗湖区.
        pickArea(edit, 1, 1, 2);
        assertEquals("广东省深圳市罗湖区", text(edit, R.id.bank_location));
        // confirm types the card number and returns the intent the form starts, here the success
        // screen.
        BankSuccessActivity success = start(confirm(edit, "6217000011112222333"));
        awaitText(success, R.id.bank_name, "中国建设银行");
        // The success screen keeps the first and last four digits: the 19-digit
        // 6217000011112222333 shows as 6217, eleven stars, then 2333.
        assertEquals("6217***********2333", text(success, R.id.bank_id));
        // The city line is the succ_city string plus the area without the 省 and 市 of its first two
        // levels.
        assertEquals(success.getString(R.string.succ_city) + "广东深圳罗湖区", text(success, R.id.bank_city));
    }

    @Test
    public void changingTheCardRechecksIdentityThenSendsTheNewCard() throws Exception {
        String phone = loggedInWithRealName(true);
        RealNameUpdateActivity check = open(RealNameUpdateActivity.class);
        type(check, R.id.user_name, "李四");
        type(check, R.id.id_card, "110101199001010000");
        // A wrong name and number are refused with a toast and start no screen.
        check.findViewById(R.id.re_confirm).performClick();
        awaitToast("姓名或身份证号与实名信息不符");
        assertNull(nextStarted(check));

        type(check, R.id.user_name, "张三");
        type(check, R.id.id_card, idCard(phone));
        check.findViewById(R.id.re_confirm).performClick();
        Intent editIntent = nextStarted(check);
        // A passed re-check puts an EditBankUrl under the edit_bank_selsect key, naming the change
        // calls, so the same card form sends to edit_bank instead of the bind call.
        EditBankUrl urls = (EditBankUrl) editIntent.getSerializableExtra(check.getString(R.string.edit_bank_selsect));
        assertTrue(urls.index.endsWith("/api/uc/edit_bank_index") && urls.conifm.endsWith("/api/uc/edit_bank"));
        EditBankActivity edit = start(editIntent);
        awaitText(edit, R.id.bank_user, "张三");
        // pickBank answers the bank request with a name_code string.
        pickBank(edit, "招商银行_CMB");
        // Indices 0, 0 and 3 give 北京北京海淀区 on the success screen.
        pickArea(edit, 0, 0, 3);
        BankSuccessActivity success = start(confirm(edit, "6214830000004444"));
        awaitText(success, R.id.bank_name, "招商银行");
        assertEquals(success.getString(R.string.succ_city) + "北京北京海淀区", text(success, R.id.bank_city));
        // update_bank leads to a notice screen whose title is the subimt_update_bank string.
        success.findViewById(R.id.update_bank).performClick();
        ReadNoticeActivity apply = start(nextStarted(success));
        assertEquals(success.getString(R.string.subimt_update_bank), text(apply, R.id.details_name));
    }

    @Test
    public void quickBindDuringABidEndsInRecharge() throws Exception {
        loggedInWithRealName(false);
        // This is the quick-bind entry: after its card form the next screen is recharge, not the
        // success page.
        Quick_AddBankActivity add = open(Quick_AddBankActivity.class);
        add.findViewById(R.id.add_bank).performClick();
        Activity edit = start(nextStarted(add));
        awaitText(edit, R.id.bank_user, "张三");
        pickBank(edit, "中国农业银行_ABC");
        pickArea(edit, 2, 0, 0);
        RechargeActivity recharge = start(confirm(edit, "6228480000005555"));
        awaitText(recharge, R.id.bank_name, "中国农业银行(尾号5555)");
        // The recharge screen shows the limits of the new card's bank.
        assertEquals("单笔2万，单日5万", text(recharge, R.id.bank_info));
    }

    @Test
    public void cardPageIsEmptyAfterALoginAsAUserWithoutACard() throws Exception {
        // The card page first loads the card of a user who has one.
        loggedInWithRealName(true);
        BankSuccessActivity success = open(BankSuccessActivity.class);
        awaitText(success, R.id.bank_name, "中国工商银行");
        // Logs the app in as a new user without a card, while the card page stays open.
        loggedIn();
        // A refresh event naming LoginActivity makes the open card page reload; for a user with no
        // card it shows load_empty.
        EventBus.getDefault().post(new MeEventRefresh(LoginActivity.class.getName()));
        awaitVisible(success.getWindow().getDecorView(), R.id.load_empty);
    }

    /** The bank list's answer ("name_code", result 102) to the bank row's request. */
    private static void pickBank(Activity edit, String bank) throws Exception {
        edit.findViewById(R.id.bank_name).performClick();
        // nextStarted both waits for and takes the list's intent, which receiveResult needs to
        // match the form's request.
        shadowOf(edit).receiveResult(nextStarted(edit), 102, new Intent().putExtra(edit.getString(R.string.domain), bank));
    }

    /** Types the card number and a branch, confirms, and returns the next screen's intent. */
    private static Intent confirm(Activity edit, String cardId) throws Exception {
        type(edit, R.id.input_banknum, cardId);
        type(edit, R.id.input_bankname, "营业部");
        edit.findViewById(R.id.re_confirm).performClick();
        return nextStarted(edit);
    }

    /** Brings up the location picker, turns its linked wheels as a finger would and taps 完成. */
    private static void pickArea(final Activity edit, int... indices) throws Exception {
        // The tap is repeated each step until a dialog shows, so a tap made before the picker can
        // open is tried again.
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                edit.findViewById(R.id.bank_location).performClick();
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are found by position: the finish button's grandparent is the picker layout,
        // and its child 1 holds one NumberPicker per level.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.tv_finish).getParent().getParent()).getChildAt(1);
        for (int i = 0; i < indices.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            // setValue does not call the change listener, so it is called by hand, letting each
            // wheel refill the next as a finger turn would.
            wheel.setValue(indices[i]);
            // A wheel with no listener is only set.
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, indices[i]);
            }
        }
        picker.findViewById(R.id.tv_finish).performClick();
    }
}
