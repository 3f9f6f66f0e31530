/*
 * Runs the screen for creating or editing an automatic bidding rule, where the user sets an amount
 * range, a term range in days, an annual rate range, repayment types and agreement consent.
 * AutoInvestHelper fetches account data and hands it to showItem, which fills the form and the
 * shared params map, restoring a previous rule when one arrived in the intent. After that, every
 * radio group, text edit, checkbox and repayment-chip click updates the flags moneyTrue,
 * monthTrue, aprTrue and agreementRead plus params, and refreshSubmitState recomputes whether
 * submit is allowed. A range is written into params as soon as it passes validation, and
 * submitAutoInvest receives the whole map. The EventBus registration made in initView is undone in
 * onDestroy, and a login refresh event fetches the data again.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.AutoInvestHelper;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.TextChangeWatcher;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.custom_view.other.DetailsLinearlayout;
import com.fendelio.weijinzaixian.domain.me.AutoEditBean;
import com.fendelio.weijinzaixian.domain.me.AutoSetBean;
import com.fendelio.weijinzaixian.domain.me.FlowViewInfoBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.other.WebViewInfo;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.view.common.FlowClickView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for AutoInvestHelper: it supplies the BaseActivity, receives loaded data in
 * showItem, gets repayment chip clicks in flowClick and hears of a finished save in
 * onSubmitSuccess.
 */
public class AutoInvestActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup
        .OnCheckedChangeListener, FlowClickView<AutoEditBean.DataBean>, TextChangeWatcher.OnTextChangedListener {
    /**
     * Field-to-view mapping is money_tend_edit=fold_edit_0, acount_tend_edit=fold_edit_1,
     * days_edit_first=fold_edit_3, days_edit_end=fold_edit_2, apr_edit_first=fold_edit_4,
     * apr_edit_end=fold_edit_5. The flag initializer below applies to agreementRead alone, so the
     * three range flags start false.
     */
    private EditText money_tend_edit;
    private EditText acount_tend_edit;
    private EditText days_edit_first;
    private EditText days_edit_end;
    private EditText apr_edit_first;
    private EditText apr_edit_end;

    /**存储参数*/
    private TreeMap<String, String> params;

    /**自动投标操作类*/
    private AutoInvestHelper presenter;

    /**agreementRead: 是否同意阅读协议*/
    private boolean aprTrue, monthTrue, moneyTrue, agreementRead = true;
    /**本地选择的投标操作信息*/
    private AutoSetBean.DataBean.AutoListBean localData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_invest;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so onMessage only receives events while the
        // activity exists.
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string
                .auto_invest));

        // Shows the rules link in the header, which onViewClick opens as ReadTextActivity.
        findView(R.id.include_pic).setVisibility(View.VISIBLE);
        setTextById(R.id.include_pic, getString(R.string.auto_rule));
    }

    @Override
    public void initData() {
        presenter = new AutoInvestHelper(this);
        params = new TreeMap<>();
        // Starts loading the account and repayment data that later reach showItem.
        presenter.fetchAddIndex();
        // This is null when the caller passes no rule, which puts showRepaymentFlow into add mode;
        // otherwise the screen edits this rule.
        localData = (AutoSetBean.DataBean.AutoListBean) getIntent().getSerializableExtra(getString
                (R.string.domain));

        money_tend_edit = findView(R.id.fold_edit_0);
        acount_tend_edit = findView(R.id.fold_edit_1);
        days_edit_first = findView(R.id.fold_edit_3);
        days_edit_end = findView(R.id.fold_edit_2);
        apr_edit_first = findView(R.id.fold_edit_4);
        apr_edit_end = findView(R.id.fold_edit_5);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
        setClickById(R.id.load_error);
        setClickById(R.id.card);
        setClickById(R.id.recharge);
        setClickById(R.id.include_pic);


        setClickById(R.id.submit);
        setClickById(R.id.read_text);

        // single_group drives the amount section (fold1), single_group2 the term section (fold2)
        // and single_group3 the rate section (fold3), as dispatched in
        // onCheckedChanged(RadioGroup, int).
        RadioGroup able_radio = findView(R.id.single_group3);
        able_radio.setOnCheckedChangeListener(this);
        RadioGroup day_edit_radio = findView(R.id.single_group2);
        day_edit_radio.setOnCheckedChangeListener(this);
        RadioGroup apr_edit_radio = findView(R.id.single_group);
        apr_edit_radio.setOnCheckedChangeListener
                (this);

        ((CheckBox) findView(R.id.checkbox_read)).setOnCheckedChangeListener(this);
        // Each watcher carries its own view id, which lets onTextChanged tell which field changed
        // and validate the right pair.
        acount_tend_edit.addTextChangedListener(new TextChangeWatcher(R.id.fold_edit_1, this));
        days_edit_first.addTextChangedListener(new TextChangeWatcher(R.id.fold_edit_3, this));
        days_edit_end.addTextChangedListener(new TextChangeWatcher(R.id.fold_edit_2, this));
        apr_edit_first.addTextChangedListener(new TextChangeWatcher(R.id.fold_edit_4, this));
        apr_edit_end.addTextChangedListener(new TextChangeWatcher(R.id.fold_edit_5, this));
        money_tend_edit.addTextChangedListener(new TextChangeWatcher(R.id.fold_edit_0, this));
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId
                ()) {
            case R.id.load_error:
                presenter.fetchAddIndex();
                break;
            case R.id.recharge:
                AppHelper.startActivityWithAnim(RechargeActivity.class, this, true);
                break;
            case R.id.card:
                AppHelper.startActivityWithToken(CardActivity.class, this, true, true);
                break;
            case R.id.read_text:
                AppHelper.startActivityWithExtra(MeWebViewActivity.class, this, getString(R.string
                                .web_url),
                        new WebViewInfo(TextUtils2.appendParam("https://www.lending-platform.example/index/about/auto_agreement.html",
                                getString(R.string
                                        .h5_parameter)), getString(R.string.weijin_agreement)),
                        true);
                break;
            case R.id.submit:

                // status is written by showRepaymentFlow: the stored rule's status in edit mode,
                // or "1" for a new rule.
                String status = params.get(getString(R.string.status));

                // Only a rule whose status is exactly "0" asks first. Every other case submits
                // params as they are.
                if (TextUtils.isEmpty(status) || !"0".equals(status)) {
                    presenter.submitAutoInvest(params);
                } else {
                    showAutoEditDialog();
                }

                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.include_pic:
                AppHelper.startActivityWithAnim(ReadTextActivity.class, this, true);
                break;
        }
    }

    /**是否勾选阅读文章*/
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Only checkbox_read uses this listener, so isChecked is the agreement consent.
        agreementRead = isChecked;
        refreshSubmitState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count, int viewId) {
        // Both fields of a pair go to the same validator, so editing either end re-checks the
        // whole range.
        switch (viewId) {
            case R.id.fold_edit_0:
            case R.id.fold_edit_1:
                validateTenderFields();
                break;

            case R.id.fold_edit_3:
            case R.id.fold_edit_2:
                validateTimelimitFields();
                break;
            case R.id.fold_edit_4:
            case R.id.fold_edit_5:
                validateAprFields();
                break;
        }
        // Runs on every keystroke, so the submit button follows the current input.
        refreshSubmitState();
    }

    /**下面RadioGrop 每次改变都去刷新需要显示的折叠和提交按钮状态*/
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

        // When the group is unknown, the default case falls back to fold1, which keeps the
        // collapse/expand call below from getting null.
        ConstraintLayout constraintLayout =null;
        switch (radioGroup.getId()) {
            case R.id.single_group:
                constraintLayout = findView(R.id.fold1);
                // The first child means no restriction, so the section counts as valid at once and
                // its param is "0".
                moneyTrue = radioGroup.getChildAt(0).getId() == i;
                if (moneyTrue) {
                    params.put(getString(R.string.tender_type), "0");
                } else {
                    params.put(getString(R.string.tender_type), "1");
                    // Setting the same text again fires the watcher added in initListener. That
                    // re-runs validateTenderFields, which overwrites moneyTrue with the real check
                    // of the current values.
                    acount_tend_edit.setText(acount_tend_edit.getText().toString());
                    money_tend_edit.setText(money_tend_edit.getText().toString());
                }
                break;
            case R.id.single_group2:
                constraintLayout = findView(R.id.fold2);
                /**保存是否通过验证*/
                monthTrue = radioGroup.getChildAt(0).getId() == i;
                if (monthTrue) {
                    params.put(getString(R.string.timelimit_day_status), "0");
                } else {
                    params.put(getString(R.string.timelimit_day_status), "1");
                    // The same re-validation trick for the term pair: the watchers end up calling
                    // validateTimelimitFields, which resets monthTrue.
                    days_edit_first.setText(days_edit_first.getText().toString());
                    days_edit_end.setText(days_edit_end.getText().toString());
                }
                break;
            case R.id.single_group3:
                constraintLayout = findView(R.id.fold3);
                aprTrue = radioGroup.getChildAt(0).getId() == i;
                if (aprTrue) {
                    params.put(getString(R.string.apr_status), "0");
                } else {
                    params.put(getString(R.string.apr_status), "1");
                    // The same for the rate pair through validateAprFields, which resets aprTrue.
                    apr_edit_first.setText(apr_edit_first.getText().toString());
                    apr_edit_end.setText(apr_edit_end.getText().toString());
                }
                break;
            default:
                constraintLayout = findView(R.id.fold1);
                break;
        }

        // The section folds away when unrestricted and opens when the user chose to set a range.
        if (radioGroup.getChildAt(0).getId() == i) {
            presenter.collapse(
                    constraintLayout);
        } else {
            presenter.expand
                    (constraintLayout);
        }
        refreshSubmitState();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }


    /**
     * 点击还款方式
     */
    @Override
    public void flowClick(View view) {

        // repayment_type is updated only when the whole form can be submitted. Otherwise the map
        // keeps the previous selection until refreshSubmitState finds the form valid.
        if (refreshSubmitState()) {
            params.put(getString(R.string.repayment_type), presenter.getSelectedIndexes());
        }
    }

    /**刷新自动投标设置*/
    @Override
    public void onSubmitSuccess() {
        // After a save it opens the rule list and closes this screen, so going back does not
        // return to the filled form.
        AppHelper.startActivityWithAnim(AutoSetActivity.class, this, true);
        finish();
    }


    /**数据加载完成 [tender=借款类型,apr=利率,repayment=还款方式]
     * 展示后, 既执行上一次投标的操作, 且显示提交按钮, 状态为全部选中
     */
    @Override
    public void showItem(AutoEditBean.DataBean autoEditBean) {

        // For example, an account money of "100.00" gives the title "<account_money label> :
        // 100.00元". An empty value shows only the label.
        setDetailTitle(R.id.recharge, TextUtils.isEmpty(autoEditBean.getAccount_money()) ? getString
                (R.string.account_money) : (getString(R.string.account_money)) + " : " +
                autoEditBean.getAccount_money() + "元");
        // A count of zero shows the not_card text. Otherwise it shows, for example, "3" followed
        // by the remain_card text.
        if (autoEditBean.getUse_card_counts() == 0) {
            setDetailText(R.id.card, getString(R.string
                    .not_card));
        } else {
            setDetailText(R.id.card, autoEditBean.getUse_card_counts() + getString(R.string
                    .remain_card));
        }

        showRepaymentFlow(autoEditBean.getRepayment());
    }

    /**
     * 展示还款方式, 有之前的设置时还原之前的设置
     */
    private void showRepaymentFlow(List<AutoEditBean.DataBean.RepaymentBean> datas) {
        /**各个折叠区域是否收起*/
        boolean tenderCollapsed = true;
        // Each section starts collapsed and only opens in edit mode when the stored rule restricts
        // it.
        boolean timelimitCollapsed = true;
        boolean aprCollapsed = true;
        List<FlowViewInfoBean> flowViewInfoBeans = new ArrayList<>();
        // Collects every repayment key, joined by commas, as the value of the select-all chip.
        String allKeys = "";
        /**修改之前的设置,修改控件
         * [tender=借款类型,apr=利率,repayment=还款方式]*/
        if (localData != null){
            // Edit mode: the title and button text change, and id and status go into params so the
            // save updates this rule.
            setTextById(R.id.details_name, getString(R.string.add_invest_set));
            setTextById(R.id.submit,  getString(R.string.confirm_update));
            params.put(getString(R.string.id), localData.getId());
            params.put(getString(R.string.status), localData.getStatus());
            // A type of "0" means unrestricted, so those sections keep their empty fields and stay
            // collapsed.
            if (!"0".equals(localData.getTender_type())) {
                tenderCollapsed = false;

                // Amounts are shown without decimals, for example "500.00" becomes "500". params
                // still gets the raw stored strings.
                money_tend_edit.setText(stripDecimals(localData.getTender_money_limit()));
                acount_tend_edit.setText(stripDecimals(localData.getTender_account()));

                params.put(getString(R.string.tender_account), localData.getTender_account());
                params.put(getString(R.string.tender_money), localData.getTender_money_limit());
            }

            if (!"0".equals(localData.getTimelimit_day_status())) {
                timelimitCollapsed = false;
                days_edit_first.setText(stripDecimals(localData.getTimelimit_day_first()));
                days_edit_end.setText(stripDecimals(localData.getTimelimit_day_last()));
                params.put(getString(R.string.timelimit_day_first), localData.getTimelimit_day_first());
                params.put(getString(R.string.timelimit_day_last), localData.getTimelimit_day_last());
            }

            if (!"0".equals(localData.getApr_status())) {
                aprCollapsed = false;
                apr_edit_first.setText(localData.getApr_first());
                apr_edit_end.setText(localData.getApr_last());

                params.put(getString(R.string.apr_first), localData.getApr_first());
                params.put(getString(R.string.apr_last), localData.getApr_last());
            }

            // Stored repayment types are a comma list such as "1,3". A chip starts selected when
            // its key appears in that list.
            String[] split = localData.getRepayment_type().split(",");

            boolean isSelected = false;

            for (AutoEditBean.DataBean.RepaymentBean dataBean : datas) {
                // Reset for each item so that a match on an earlier chip does not carry over to
                // this one.
                isSelected = false;
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equals(dataBean.getKey())) {
                        isSelected = true;
                    }
                }
                FlowViewInfoBean flowViewInfoBean = new FlowViewInfoBean(dataBean.getName(),
                        isSelected, dataBean.getKey());
                flowViewInfoBeans.add(flowViewInfoBean);
                allKeys = allKeys + dataBean.getKey();
                allKeys += ",";
            }
            // Drops the trailing comma, so keys "1","2","3" become "1,2,3". datas must not be
            // empty: with no items allKeys is "" and substring(0, -1) throws.
            allKeys = allKeys.substring(0, allKeys.length() - 1);

            // The select-all chip goes first and starts checked when the stored list has three or
            // more entries. For example, "1,2,3" gives split.length 3, so it is checked.
            flowViewInfoBeans.add(0, new FlowViewInfoBean(getString(R.string.select_all), split
                    .length >= 3, allKeys));

            /**如果存在修改之前的记录
             * 且刷新还款选择按钮*/
        } else {
            /**设置默认值,标题可能改变*/
            for (AutoEditBean.DataBean.RepaymentBean dataBean : datas) {
                // Add mode: every repayment chip and select-all start selected, and status "1"
                // marks a new rule.
                flowViewInfoBeans.add(new FlowViewInfoBean(dataBean.getName(), true, dataBean.getKey
                        ()));
                allKeys = allKeys + dataBean.getKey();
                allKeys += ",";
            }
            allKeys = allKeys.substring(0, allKeys.length() - 1);

            flowViewInfoBeans.add(0, new FlowViewInfoBean(getString(R.string.select_all), true, allKeys));
            /**标记为新增*/
            params.put(getString(R.string.status), "1");
        }

        // Chips are drawn first so that getSelectedIndexes below reads the selection just
        // rendered.
        presenter.renderFlow(flowViewInfoBeans);
        /**刷新RadioGroup之前的状态*/
        presenter.setFoldState(tenderCollapsed, timelimitCollapsed, aprCollapsed);

        /**记录操作*/
        params.put(getString(R.string.repayment_type), presenter.getSelectedIndexes());

        /**显示提交按钮*/
        TextView view = findView(R.id.submit);
        // The button is enabled here directly, without refreshSubmitState. It keeps this state
        // until the next edit, radio, checkbox or chip change recomputes it.
        view.setEnabled(true);
        view.setBackgroundResource(R.color.main_color);
    }


    /**验证投标金额的数据*/
    private void validateTenderFields() {
        // fold_info turns neutral (text_alert) or red (failure) as a hint. moneyTrue is what
        // actually gates submission.
        TextView fold_info = findView(R.id.fold_info);

        int money_tend = TextUtils2.toInt(money_tend_edit.getText().toString());
        int acount_tend = TextUtils2.toInt(acount_tend_edit.getText().toString());
        // Both values must lie in 50..1,000,000.
        boolean firstInRange = money_tend >= 50 && money_tend <= 1000000;
        boolean secondInRange = acount_tend >= 50 && acount_tend <= 1000000;

        boolean validMoney = false;

        if (firstInRange && secondInRange) {
            // tender_account must be at least tender_money. For example, money 100 with account 50
            // fails and turns red, and nothing is stored.
            if (acount_tend >= money_tend) {
                fold_info.setTextColor(AppHelper.getColor(R.color.text_alert));
                validMoney = true;
                params.put(getString(R.string.tender_money), money_tend + "");
                params.put(getString(R.string.tender_account), acount_tend + "");
            } else {
                fold_info.setTextColor(AppHelper.getColor(R.color.failure));
            }
        } else {
            // An incomplete but not wrong entry stays neutral: one field at 0 with the other in
            // range, or both at 0. For example, money 0 with account 500 shows neutral but is
            // still invalid.
            if (money_tend == 0 && secondInRange || acount_tend == 0 && firstInRange ||
                    money_tend == 0 && acount_tend == 0) {
                fold_info.setTextColor(AppHelper.getColor(R.color.text_alert));
            } else {
                fold_info.setTextColor(AppHelper.getColor(R.color.failure));
            }
        }

        // Any failing path leaves validMoney false, so moneyTrue drops even if params still hold
        // an older valid pair.
        moneyTrue = validMoney;
    }

    /**验证借款期限的数据*/
    private void validateTimelimitFields() {

        TextView fold_info = findView(R.id.fold_info2);
        int days_first = TextUtils2.toInt(days_edit_first.getText().toString());
        int days_end = TextUtils2.toInt(days_edit_end.getText().toString());
        // Term days must lie in 1..1080, and the end must not come before the start. For example,
        // 30..10 turns red.
        boolean firstInRange = days_first >= 1 && days_first <= 1080;
        boolean secondInRange = days_end >= 1 && days_end <= 1080;

        boolean validDay = false;

        if (firstInRange && secondInRange) {
            if (days_end >= days_first) {
                fold_info.setTextColor(AppHelper.getColor(R.color.text_alert));
                validDay = true;
                params.put(getString(R.string.timelimit_day_first), days_first + "");
                params.put(getString(R.string.timelimit_day_last), days_end + "");
            } else {
                fold_info.setTextColor(AppHelper.getColor(R.color.failure));
            }
        } else {
            if (days_first == 0 && secondInRange || days_end == 0 && firstInRange || days_first == 0 &&
                    days_end == 0) {
                fold_info.setTextColor(AppHelper.getColor(R.color.text_alert));
            } else {
                fold_info.setTextColor(AppHelper.getColor(R.color.failure));
            }
        }
        // Only a range that passed stores new values in params. An invalid edit leaves the last
        // valid pair there.
        monthTrue = validDay;
    }

    /**验证利率的数据*/
    private void validateAprFields() {

        TextView fold_info = findView(R.id.fold_info3);
        // The rate is parsed as a float, so decimals such as 8.5 are accepted within 1..15.
        float aprFirst = TextUtils2.parseFloat(apr_edit_first.getText().toString());
        float aprEnd = TextUtils2.parseFloat(apr_edit_end.getText().toString());
        boolean firstInRange = aprFirst >= 1 && aprFirst <= 15;
        boolean secondInRange = aprEnd >= 1 && aprEnd <= 15;

        boolean validApr = false;
        if (firstInRange && secondInRange) {
            if (aprEnd >= aprFirst) {
                fold_info.setTextColor(AppHelper.getColor(R.color.text_alert));
                validApr = true;
                // The float is stored in Java's float-to-string form, so an input of "8" becomes
                // "8.0" in params.
                params.put(getString(R.string.apr_first), aprFirst + "");
                params.put(getString(R.string.apr_last), aprEnd + "");

            } else {
                fold_info.setTextColor(AppHelper.getColor(R.color.failure));
            }
        } else {
            // Uses the same neutral rule as the other validators, with 0 meaning a field not yet
            // filled.
            if (aprFirst == 0 && secondInRange || aprEnd == 0 && firstInRange || aprFirst
                    == 0 && aprEnd == 0) {
                fold_info.setTextColor(AppHelper.getColor(R.color.text_alert));
            } else {
                fold_info.setTextColor(AppHelper.getColor(R.color.failure));
            }
        }

        aprTrue = validApr;
    }

    /**是否可以提交的判断条件
     * 如果不可以,则不存入map里面*/
    private boolean refreshSubmitState() {
        // Submission needs all three sections valid (or unrestricted), consent given and at least
        // one repayment type selected.
        boolean canSubmit = moneyTrue && monthTrue && aprTrue && agreementRead && !TextUtils.isEmpty
                (presenter.getSelectedIndexes());

        LogUtils.log("--", moneyTrue + "-" + monthTrue + "--" + aprTrue + "-" + agreementRead +
                "-" + !TextUtils.isEmpty(presenter.getSelectedIndexes()));


        setSubmitEnabled(canSubmit);
        if (canSubmit) {
            // repayment_type is refreshed only in the valid case. Otherwise params keeps the last
            // selection that passed.
            params.put(getString(R.string.repayment_type), presenter.getSelectedIndexes());
        }

        return canSubmit;
    }

    /**最终是否可以点击提交*/
    private void setSubmitEnabled(boolean enabled) {
        // The enabled state and the background color change together, so a disabled button also
        // looks inactive.
        TextView view = findView(R.id.submit);
        view.setEnabled(enabled);

        if (enabled) {
            view.setBackgroundResource(R.color.main_color);
        } else {
            view.setBackgroundResource(R.color.main_color_noraml);
        }
    }

    /**其他界面返回的刷新广播*/
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        // Only refresh events named after LoginActivity trigger a reload, and with POSTING they
        // run on the poster's thread.
        if (event != null && LoginActivity.class.getName().equals(event.getName()))
            presenter.fetchAddIndex();
    }


    /**
     * Blank text is skipped, so the view keeps its current detail rather than being cleared.
     */
    private void setDetailText(int layout, String str) {
        final DetailsLinearlayout linearlayout = findView(layout);
        /**将明细的内容传入自定义View中*/
        if (!TextUtils2.isBlank(str))
            linearlayout.setDetail(str);
    }

    /**
     * Blank titles are skipped in the same way, leaving the existing title.
     */
    private void setDetailTitle(int layout, String str) {
        final DetailsLinearlayout linearlayout = findView(layout);
        /**将标题传入自定义View中*/
        if (!TextUtils2.isBlank(str))
            linearlayout.setTitle(str);
    }


    /**
     * int 型的去除小数点
     */
    private String stripDecimals(String strs) {
        // Cuts at the first dot, for example "12.50" becomes "12". A string with no dot is
        // returned unchanged.
        int index = 0;
        try {
            index = strs.indexOf(".");
            if (index != -1)
                strs = strs.substring(0, index);
        } catch (Exception e) {
            // If strs is null, indexOf throws and the method returns "0" instead.
            strs = "0";
        }


        return strs;
    }

    /**
     * Both dialog outcomes submit. Confirming sets status "1", and dismissing keeps status "0".
     */
    private void showAutoEditDialog() {
        new DialogHelper(this).showConfirm(AppHelper.getString(R.string.offon_auto_edit), new DialogAction() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                params.put(getString(R.string.status), "1");
                presenter.submitAutoInvest(params);
            }

            @Override
            public void dismissIfShowing(AlertDialog dialog) {
                // super is called first so the dialog closes before status is reset and the
                // request is sent.
                super.dismissIfShowing(dialog);

                params.put(getString(R.string.status), "0");
                presenter.submitAutoInvest(params);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause
        // for Umeng to pair the page visit.
        MobclickAgent.onPageStart("AutoInvestActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AutoInvestActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
