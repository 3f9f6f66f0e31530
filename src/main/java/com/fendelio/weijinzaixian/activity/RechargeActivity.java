/*
 * Runs a two-step card recharge: the user enters an amount, requests an SMS code, then confirms
 * with that code. requestSmsCode posts the amount through CountdownPresenter, whose callback
 * stores orderSn and payCode. submitRecharge later sends those values with the code to
 * RechargePresenter.readyPay, so a confirm before any code request sends them as empty strings.
 * onRechargeSuccess broadcasts a refresh, closes BankSuccessActivity and shows a dialog that
 * either opens MainActivity or just closes this screen. A login event reloads the page unless
 * confirm has already been pressed.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.RechargeBean;
import com.fendelio.weijinzaixian.domain.me.RechargeQuickBean;
import com.fendelio.weijinzaixian.image.ImageLoader;
import com.fendelio.weijinzaixian.account.RechargePresenter;
import com.fendelio.weijinzaixian.presenter2.CountdownPresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements TextWatcher {

    private RechargePresenter presenter;
    private EditText amountEdit;
    private EditText codeEdit;
    /**
     * Wraps the code button so it can send the code request and run its countdown; it is released
     * in onDestroy.
     */
    private CountdownPresenter codeSender;
    private TextView codeButton;

    /**
     * orderSn and payCode are set from the SMS-code response and reused on submit; each newer code
     * request overwrites them.
     */
    private String orderSn;
    private String payCode;
    /**
     * needReload is true after initData's load and is cleared on the first confirm click. It is
     * never set back, so after that click login events no longer reload the page.
     */
    private boolean needReload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);// 注册
        setTextById(R.id.details_name, getString(R.string.recharge));
        // The include_pic view doubles as a text link to the recharge record list.
        setTextById(R.id.include_pic, getString(R.string.recharge_list));
        //充值记录按钮可见
        findView(R.id.include_pic).setVisibility(View.VISIBLE);
        amountEdit = findView(R.id.input_money);
        codeEdit = findView(R.id.input_code);
        codeButton = findView(R.id.get_code);
        codeSender = new CountdownPresenter(codeButton, this);
    }

    @Override
    public void initData() {
        presenter = new RechargePresenter(this);
        presenter.loadRecharge();
        needReload = true;
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.include_pic).setClickById(R.id.re_confirm)
                .setClickById(R.id.get_code).setClickById(R.id.load_error);
        codeEdit.addTextChangedListener(this);
        amountEdit.addTextChangedListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.include_pic:
                //充值记录
                AppHelper.startActivityWithAnim(RechargeListActivtiy.class, this, true);
                break;
            case R.id.re_confirm:
                // The flag is cleared before validation, so even a click whose checks fail stops
                // later reloads.
                needReload = false;
                // Both the amount and the 6-digit code must pass; the amount check runs first, and
                // a failure there skips the code check and its toast.
                if (checkAmount() && checkCode()) {
                    submitRecharge();
                }
                break;
            case R.id.get_code:
                // The amount must reach the minimum before a code is requested, because the amount
                // is part of that request.
                if (checkAmount()) {
                    requestSmsCode();
                }
                break;
            case R.id.load_error:
                presenter.loadRecharge();
                break;
        }
    }

    private void submitRecharge() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(getString(R.string.check_code), codeEdit.getText().toString().trim());
        // Blank values are sent as "" rather than null, so these keys never map to null.
        params.put(getString(R.string.order_sn), TextUtils2.isBlank(orderSn) ? "" : orderSn);
        params.put(getString(R.string.pay_code), TextUtils2.isBlank(payCode) ? "" : payCode);

        presenter.readyPay(params);
    }


    private void requestSmsCode() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(getString(R.string.recharge_money), amountEdit.getText().toString().trim());
        codeSender.postWithToken("https://www.lender.example/api/uc/quick_pay", params,
                new CountdownPresenter.DataCallback<RechargeQuickBean.DataBean>() {
                    @Override
                    public void onResult(RechargeQuickBean.DataBean result) {
                        // A null result only shows a toast and leaves any earlier order number and
                        // pay code in place.
                        if (result != null) {
                            orderSn = result.getOrder_sn();
                            payCode = result.getPay_code();
                        } else {
                            ToastUtils.postCenter("订单号获取失败");
                        }
                    }
                });
    }

    private boolean checkAmount() {
        boolean isPass = true;
        String amount = amountEdit.getText().toString().trim();
        // The minimum is 50: "30", "5" and "5." fail, "50" passes.
        if (TextUtils2.parseDouble(amount) < 50) {
            ToastUtils.postCenter(getString(R.string.recharge_text));
            isPass = false;
        }
        return isPass;
    }

    /**
     * 验证验证码
     *
     * @return boolean
     */
    private boolean checkCode() {
        boolean isPass = true;
        String code = codeEdit.getText().toString().trim();
        // Both bounds are 6, so exactly six digits are required.
        if (TextUtils2.matchesDigits(code, 6, 6)) {

        } else {
            ToastUtils.postCenter(getString(R.string.sms_code_error));
            isPass = false;
        }
        return isPass;
    }

    /**
     * A null bank leaves the bank views untouched. Otherwise the label reads as the bank name
     * followed by the card tail in parentheses, with the bank image set as a compound drawable
     * sized by x48, and bank_info shows the card limit.
     */
    public void showBankInfo(RechargeBean.DataBean data) {
        RechargeBean.DataBean.BankBean bank = data.getBank();
        if (bank != null) {
            TextView textView = findView(R.id.bank_name);
            ImageLoader.setCompoundDrawable(bank.getImg(), textView, R.dimen.x48);
            String cardId = bank.getCard_id();
            textView.setText(bank.getBank_name() + "(尾号" + cardId + ")");
            setTextById(R.id.bank_info, bank.getCard_limit());
        }
    }

    public void onRechargeSuccess() {
        // Posts the refresh first so that subscribers update while the dialog shows, and removes
        // any BankSuccessActivity from the stack.
        EventBus.getDefault().post(new MeEventRefresh(RechargeActivity.this.getClass().getName()));
        ActivityStack.getInstance().finishActivityOfClass(BankSuccessActivity.class);
        showSuccessDialog();
    }

    private void showSuccessDialog() {
        new DialogHelper(this).showConfirmDialog(AppHelper.getString(R.string.recharge_success),
                getString(R.string.confirm_alert), getString(R.string.go_investe), new DialogAction() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        // Finishes this screen, then starts MainActivity with flag argument 1.
                        RechargeActivity.this.finish();
                        AppHelper.startActivityWithFlags(MainActivity.class, RechargeActivity.this,
                                1, false);
                    }

                    @Override
                    public void dismissIfShowing(AlertDialog dialog) {
                        // Closing the dialog any other way also leaves this screen, after the base
                        // dismissal runs.
                        super.dismissIfShowing(dialog);
                        AppHelper.finishWithAnim(RechargeActivity.this);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled only while both the code and the amount are non-empty; for example, an amount of
        // "50" with an empty code keeps the button disabled.
        if (codeEdit.length() > 0 && amountEdit.length() > 0) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置是否可用
     *
     * @param isEnabled
     */
    private void setConfirmEnabled(boolean isEnabled) {
        findView(R.id.re_confirm).setEnabled(isEnabled);
        if (!isEnabled) {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_not_down);
        } else {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_noraml);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RechargeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RechargeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown helper before unregistering from the bus.
        codeSender.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh eventRefresh) {
        // 刷新
        if (eventRefresh != null && LoginActivity.class.getName().equals(eventRefresh.getName())) {
            // Only a login refresh reloads the page, and only if confirm has not been pressed yet.
            if (needReload) {
                presenter.loadRecharge();// 刷新充值页面
            }
        }
    }
}
