/*
 * Tests the auto-invest screens end to end: AutoSetActivity shows the user's rule and its switch,
 * and AutoInvestActivity is the form that creates or edits the rule. Each test logs in a fresh
 * user and opens the rule screen. It then taps a row to start the form, fills it in, and follows
 * the intent the form starts back to the rule screen. It checks the rows there, the stored
 * auto_status preference, and the rule the backend now holds, which rule() reads straight from the
 * backend.
 */
package com.fendelio.weijinzaixian;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendelio.weijinzaixian.activity.AutoInvestActivity;
import com.fendelio.weijinzaixian.activity.AutoSetActivity;
import com.fendelio.weijinzaixian.custom_view.FlowLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitDialog;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitText;
import static com.fendelio.weijinzaixian.AppTestSupport.awaitToast;
import static com.fendelio.weijinzaixian.AppTestSupport.confirm;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.post;
import static com.fendelio.weijinzaixian.AppTestSupport.pref;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.text;
import static com.fendelio.weijinzaixian.AppTestSupport.token;
import static com.fendelio.weijinzaixian.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J31 auto-invest: the rule screen, its switch, and the form that creates or edits the rule. */
@RunWith(RobolectricTestRunner.class)
public class AutoInvestJobsTest {

    /** Opens the rule screen and waits for the row to show the text. */
    private static AutoSetActivity openRule(Intent intent, int row, String shown) throws Exception {
        AutoSetActivity set = start(AutoSetActivity.class, intent);
        // Waiting for a known row text shows the rule has loaded before the test reads other rows.
        awaitText(set, row, shown);
        return set;
    }

    private static Intent ruleIntent() {
        return new Intent(app(), AutoSetActivity.class);
    }

    private static AutoInvestActivity openForm(AutoSetActivity set, int row) throws Exception {
        set.findViewById(row).performClick();
        // nextStarted gives the intent the row tap started, and start builds the form from it.
        final AutoInvestActivity form = start(nextStarted(set));
        idleUntil(new AppTestSupport.Condition() {
            public boolean holds() {
                // The form counts as ready once its flow layout holds four tags: the first is
                // select-all and the other three are single repayment types.
                return ((FlowLayout) form.findViewById(R.id.flow_layout)).getChildCount() == 4;
            }
        });
        return form;
    }

    private static JsonObject rule() throws Exception {
        // Posts with only the token and returns data.auto_list, so each call sees the rule as the
        // backend holds it at that moment.
        return post("/api/uc/auto_invest", token()).getAsJsonObject("data").getAsJsonObject("auto_list");
    }

    @Test
    public void ruleIsCreatedShownAndSwitchedOffAfterAsking() throws Exception {
        loggedIn();
        // A fresh user's rule screen is ready once row set1 shows 0.00元.
        AutoSetActivity set = openRule(ruleIntent(), R.id.set1, "0.00元");
        AutoInvestActivity form = openForm(set, R.id.set2);
        assertEquals("2张可用", text(form, R.id.card));
        form.findViewById(R.id.group_button2).performClick();
        type(form, R.id.fold_edit_0, "100");
        type(form, R.id.fold_edit_1, "5000");
        form.findViewById(R.id.group3_button2).performClick();
        type(form, R.id.fold_edit_4, "8");
        type(form, R.id.fold_edit_5, "12");
        ((FlowLayout) form.findViewById(R.id.flow_layout)).getChildAt(2).performClick();
        // Submit is enabled only while the form is valid, so this checks the filled fields before
        // sending.
        assertTrue(form.findViewById(R.id.submit).isEnabled());
        form.findViewById(R.id.submit).performClick();
        // On success the form starts the rule screen again and finishes, so the returned intent
        // reopens it.
        Intent back = nextStarted(form);
        assertTrue(form.isFinishing());

        // The typed 100 and 5000 come back as 100—5000元; the yield range is shown with one
        // decimal, so 8 becomes 8.0.
        set = openRule(back, R.id.set2, "100—5000元");
        // No day range was set, so set3 shows 不限.
        assertEquals("不限", text(set, R.id.set3));
        assertEquals("8.0—12.0%", text(set, R.id.set4));
        assertEquals("到期还本付息,按月付息到期还本", text(set, R.id.set6));
        // Saving the rule stores auto_status 1 in shared preferences.
        assertEquals("1", pref("auto_status"));

        // Switching off asks first; only after confirm taps the dialog's button does the backend
        // rule's status become 0.
        set.findViewById(R.id.switch_button).performClick();
        confirm("确定要关闭自动投标吗？");
        awaitToast("自动投标已关闭");
        assertEquals("0", rule().get("status").getAsString());
    }

    @Test
    public void switchedOffRuleIsEditedAndSwitchedBackOnWhenSaved() throws Exception {
        loggedIn();
        // Creates the rule through the API, switched off (status 0), with amounts 200.00 to
        // 800.00, days 30 to 90 and repayment type 2.
        post("/api/uc/add_auto_invest", token(), "status", "0", "tender_type", "1", "tender_money", "200.00", "tender_account", "800.00",
                "timelimit_day_status", "1", "timelimit_day_first", "30", "timelimit_day_last", "90", "repayment_type", "2");
        AutoSetActivity set = openRule(ruleIntent(), R.id.set2, "200.00—800.00元");
        // Loading a rule with status 0 stores auto_status 0.
        assertEquals("0", pref("auto_status"));
        AutoInvestActivity form = openForm(set, R.id.set3);
        // With a rule present the form shows the label 确认修改 and is prefilled: 200.00 shows as 200,
        // and fold_edit_2 holds the upper day limit 90.
        assertEquals("确认修改", text(form, R.id.submit));
        assertEquals("200", text(form, R.id.fold_edit_0));
        assertEquals("90", text(form, R.id.fold_edit_2));
        type(form, R.id.fold_edit_1, "900");
        form.findViewById(R.id.submit).performClick();
        // Saving a switched-off rule brings up a dialog; tapping its bt_dialog_set button saves
        // the rule and switches it on.
        awaitDialog(R.id.bt_dialog_set).findViewById(R.id.bt_dialog_set).performClick();
        // The new upper amount 900 shows, and the amounts no longer carry decimals.
        set = openRule(nextStarted(form), R.id.set2, "200—900元");
        assertEquals("30—90天", text(set, R.id.set3));
        // Repayment type 2 is shown as 等额本金.
        assertEquals("等额本金", text(set, R.id.set6));
        assertEquals("1", rule().get("status").getAsString());
        assertEquals("1", pref("auto_status"));
    }

    @Test
    public void formCanBeSentOnlyWithValidRangesATypeAndTheAgreement() throws Exception {
        loggedIn();
        AutoInvestActivity form = openForm(openRule(ruleIntent(), R.id.set1, "0.00元"), R.id.set2);
        FlowLayout tags = (FlowLayout) form.findViewById(R.id.flow_layout);
        form.findViewById(R.id.group_button2).performClick();
        // Each row is low, high and whether submit should then be enabled: low above high, a low
        // of 30 and a high of 1000001 are refused, while 100 to 500 is accepted.
        String[][] ranges = {{"500", "100", "false"}, {"30", "100", "false"}, {"100", "1000001", "false"}, {"100", "500", "true"}};
        for (String[] range : ranges) {
            type(form, R.id.fold_edit_0, range[0]);
            type(form, R.id.fold_edit_1, range[1]);
            // The message names the range, so a failure shows which pair went wrong.
            assertEquals(range[0] + "-" + range[1], Boolean.parseBoolean(range[2]), form.findViewById(R.id.submit).isEnabled());
        }
        form.findViewById(R.id.group2_button2).performClick();
        // With the day range turned on, 0 and 1081 disable submit; turning it off with
        // group2_button1 enables submit again, so a range that is off is not checked.
        type(form, R.id.fold_edit_3, "0");
        type(form, R.id.fold_edit_2, "1081");
        assertTrue(!form.findViewById(R.id.submit).isEnabled());
        form.findViewById(R.id.group2_button1).performClick();
        assertTrue(form.findViewById(R.id.submit).isEnabled());

        // 全选 off clears every type; picking all three again turns it back on.
        tags.getChildAt(0).performClick();
        assertTrue(!form.findViewById(R.id.submit).isEnabled());
        for (int i = 1; i <= 3; i++) {
            tags.getChildAt(i).performClick();
        }
        // Once all three single types are picked, the select-all tag takes the same text colour as
        // a picked type, which shows it turned back on.
        int selected = ((TextView) tags.getChildAt(1)).getCurrentTextColor();
        assertEquals(selected, ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        assertTrue(form.findViewById(R.id.submit).isEnabled());

        ((CheckBox) form.findViewById(R.id.checkbox_read)).setChecked(false);
        assertTrue(!form.findViewById(R.id.submit).isEnabled());
        // A type dropped while the form can't be sent is not sent once it can.
        tags.getChildAt(3).performClick();
        ((CheckBox) form.findViewById(R.id.checkbox_read)).setChecked(true);
        form.findViewById(R.id.submit).performClick();
        nextStarted(form);
        assertEquals("1,2", rule().get("repayment_type").getAsString());
        // tender_account is the upper amount, 500, from the last range typed.
        assertEquals("500", rule().get("tender_account").getAsString());
    }
}
