/*
 * First step of password recovery: the user supplies a phone number, requests an SMS code and
 * submits both; jumpToReset then opens ResetPasswordActivity with the phone and code. When a token
 * is stored, the saved phone number is shown as text and the input is hidden; otherwise the user
 * types the number. CountdownPresenter sends the code request and drives the get-code button,
 * while ForgetPasswordPresenter submits the phone and code. Text watchers on both inputs keep the
 * next button enabled only while both fields are filled.
 */
package com.fendelio.weijinzaixian.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.TextChangeWatcher;
import com.fendelio.weijinzaixian.presenter2.CountdownPresenter;
import com.fendelio.weijinzaixian.presenter2.ForgetPasswordPresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

public class ForgetPasswordActivity extends BaseActivity implements

        TextChangeWatcher.OnTextChangedListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.details_name);
        titleView.setText("忘记密码");
        nextButton = findViewById(R.id.btn_next_forgetlayout);
        phoneInput = findViewById(R.id.edit_phonenumber_forgetlayout);
        phoneText = findViewById(R.id.tv_phonenumber_forgetlayout);
        codeInput = findViewById(R.id.edit_getverification_forgetlayout);
        getCodeButton = findViewById(R.id.tv_get_verification_forgetlayout);
        // 已登录时显示保存的手机号，否则显示手机号输入框
        String token = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "");
        // A non-empty token means the user is logged in. The saved phone is preloaded here, and
        // both click paths fall back to it when the input is empty.
        if (!token.isEmpty()) {
            phone = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.phone), "");
            phoneText.setText(phone);
            phoneText.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
        } else {
            phoneText.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);

        }
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void initData() {

        smsSender = new CountdownPresenter(getCodeButton);
        resetPresenter = new ForgetPasswordPresenter(this);
    }


    @Override
    public void initListener() {
        setClickById(R.id.btn_next_forgetlayout);//本页点击“下一步按键”
        setClickById(R.id.recharge_finsh);
        setClickById(R.id.tv_get_verification_forgetlayout);
        phoneInput.addTextChangedListener(new TextChangeWatcher(R.id.edit_phonenumber_forgetlayout, this));
        codeInput.addTextChangedListener(new TextChangeWatcher(R.id.edit_getverification_forgetlayout, this));
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verification_forgetlayout: //获取验证码
                // A typed number replaces the saved one. When nothing is typed, phone keeps the
                // saved value, or stays null when the user is logged out.
                if (!phoneInput.getText().toString().equals("")) {
                    phone = phoneInput.getText().toString();
                }
                if (TextUtils2.isBlank(phone)) {
                    ToastUtils.postCenter("输入的手机号码不能为空");
                } else {
                    smsSender.requestSmsCode("https://www.app-server.example/api/sign/find_sms", phone);
                }
                break;
            case R.id.btn_next_forgetlayout:
                if (!phoneInput.getText().toString().equals("")) {
                    phone = phoneInput.getText().toString();
                }
                // The code is kept in a field because jumpToReset forwards it later.
                code = codeInput.getText().toString();
                if (validateInput(phone, code)) {
                    TreeMap<String, String> params = buildParams();
                    resetPresenter.submitReset(params);
                }
                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithTopAnim(this);
                break;
            default:
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count, int id) {
        updateButtonState();
    }

    private CountdownPresenter smsSender;//倒计时器
    private ForgetPasswordPresenter resetPresenter;//进项忘记密码的提交表单
    private String phone;
    private String code;


    private void updateButtonState() {
        boolean isTextSet = false;
        // The login state is read again on each keystroke, so the check uses the same field that
        // initView made visible.
        String token = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.token), "");
        if (token.isEmpty()) {
            isTextSet = (phoneInput.length() > 0 && codeInput.length() > 0);
        } else {
            isTextSet = (phoneText.length() > 0 && codeInput.length() > 0);
        }
        nextButton.setEnabled(isTextSet);
        if (!isTextSet) {
            nextButton.setBackgroundResource(R.drawable.btn_recharge_not_down);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_recharge_noraml);
        }
    }

    /**
     * Checks run in order: blank phone, phone format, then code length. A code of 4 characters or
     * fewer fails and 5 or more passes. The first failure shows its toast and returns false.
     */
    public boolean validateInput(String phone, String code) {
        if (TextUtils2.isBlank(phone)) {
            ToastUtils.postCenter("输入的手机号码不能为空");
            return false;
        } else if (!TextUtils2.isMobileNumber(phone)) {
            ToastUtils.postCenter(AppHelper.getString(R.string.phone_error));
            return false;
        } else {
            LogUtils.log("----", "---" + code.length() + "<------>");
            if (code.length() < 5) {
                ToastUtils.postCenter(AppHelper.getString(R.string.code_error));
                return false;
            } else {
                return true;
            }
        }

    }

    TextView titleView;
    Button nextButton;
    EditText phoneInput;
    EditText codeInput;
    TextView getCodeButton;
    TextView phoneText;


    private TreeMap<String, String> buildParams() {
        TreeMap<String, String> params = new TreeMap<>();
        // The submit sends the phone under the key "phone" and the code under "scode".
        params.put("phone", phone);
        params.put("scode", code);
        LogUtils.log("--", "--" + phone + "<--->");
        return params;
    }

    /**
     * Uses the phone and code stored by the last next-button click.
     */
    public void jumpToReset() {
        AppHelper.startActivityWithPhoneAndCode(ResetPasswordActivity.class, this, phone, code, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppHelper.finishWithTopAnim(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPasswordActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPasswordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
