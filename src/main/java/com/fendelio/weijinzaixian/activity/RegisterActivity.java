/*
 * Registers a new account by phone number, SMS code and password, with an optional referrer phone
 * number. Text watchers and the agreement checkbox keep the register button enabled only when the
 * three required fields are non-empty and the terms are accepted. On click, the fields are
 * validated and submitted through RegisterPresenter. A successful reply stores the login token and
 * phone, notifies other screens over EventBus, and closes this screen and some others held in
 * ActivityStack.
 */
package com.fendelio.weijinzaixian.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.other.RegisterBean;
import com.fendelio.weijinzaixian.presenter2.CountdownPresenter;
import com.fendelio.weijinzaixian.presenter2.RegisterPresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ChannelUtil;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    TextView titleView;
    Button registerButton;
    EditText mobileInput;
    EditText passwordInput;
    EditText codeInput;
    EditText referrerInput;

    private CheckBox readCheckBox;
    /**
     * Starts as accepted. The button state is recomputed only when text changes or the checkbox
     * toggles.
     */
    private boolean agreed = true;

    private CountdownPresenter countdownPresenter;
    private RegisterPresenter registerPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    public void initView() {
        titleView = findViewById(R.id.details_name);
        titleView.setText("注册");
        registerButton = findViewById(R.id.btn_register);
        mobileInput = findViewById(R.id.mobilenumber);
        mobileInput.addTextChangedListener(textWatcher);
        passwordInput = findViewById(R.id.pwd_register);
        passwordInput.addTextChangedListener(textWatcher);
        codeInput = findViewById(R.id.v_code_register);
        codeInput.addTextChangedListener(textWatcher);
        referrerInput = findViewById(R.id.referrer_register);
        // The referrer field also triggers a recheck, but updateButtonState does not require it to
        // be filled.
        referrerInput.addTextChangedListener(textWatcher);
        readCheckBox = findView(R.id.checkbox_read);
    }

    @Override
    public void initData() {
        TextView codeButton = findView(R.id.get_verification);
        countdownPresenter = new CountdownPresenter(codeButton);
        registerPresenter = new RegisterPresenter(this);
    }


    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
        setClickById(R.id.btn_register);
        setClickById(R.id.get_verification);
        setClickById(R.id.goto_login);
        setClickById(R.id.read_text);
        readCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.btn_register:
                // The checks short-circuit, so only the first failing check shows its toast, and
                // nothing is sent unless all three pass.
                if (validatePhone() && validateCode() && validatePassword()) {
                    submitRegister();
                }

                break;
            case R.id.get_verification:
                //获取验证码
                if (validatePhone()) {
                    // The phone is validated first. The countdown presenter both sends the SMS
                    // request and runs the timer on the code button.
                    countdownPresenter.requestSmsCode("https://www.lending-app.example/api/sign/reg_sms", mobileInput.getText().toString().trim());
                }
                break;
            case R.id.goto_login:
                AppHelper.startActivityWithAnim(LoginActivity.class, this, true);
                finish();
                break;
            case R.id.read_text:
                AppHelper.startActivityWithAnim(ReadHtmlActivity.class, this, true);
                break;

        }
    }

    //注册逻辑
    private void submitRegister() {
        // Fixed parameters way="4" and partner="android" are always sent. flag and exp_phone are
        // added only when the channel or the referrer phone is non-empty, and are otherwise left
        // out entirely.
        TreeMap<String, String> map = new TreeMap<>();
        map.put(getString(R.string.phone), mobileInput.getText().toString().trim());
        map.put(getString(R.string.scode), codeInput.getText().toString().trim());
        map.put(getString(R.string.password), passwordInput.getText().toString().trim());
        String parentPhone = referrerInput.getText().toString().trim();
        String channel = ChannelUtil.getChannel(AppHelper.getContext(), getString(R.string.channel_number));
        map.put(getString(R.string.way), "4");
        map.put(getString(R.string.partner), "android");
        if (!TextUtils.isEmpty(channel)) {
            map.put(getString(R.string.flag), channel);
        }
        if (!TextUtils.isEmpty(parentPhone)) {
            map.put(getString(R.string.exp_phone), parentPhone);
        }
        registerPresenter.register(map);
    }

    //校验手机号码
    private boolean validatePhone() {
        if (TextUtils2.isMobileNumber(mobileInput.getText().toString().trim())) {
            return true;
        } else {
            ToastUtils.postCenter(getString(R.string.phone_error));
            return false;
        }
    }

    //校验验证码
    private boolean validateCode() {
        // The code must pass matchesDigits with both bounds set to 6.
        if (TextUtils2.matchesDigits(codeInput.getText().toString().trim(), 6, 6)) {
            return true;
        } else {
            ToastUtils.postCenter(getString(R.string.code_error));
            return false;
        }
    }

    //校验密码
    private boolean validatePassword() {
        String password = passwordInput.getText().toString().trim();
        // The password is accepted only when matchesAlnum with bounds 8 and 16 holds and
        // matchesDigits with the same bounds does not.
        if (!TextUtils2.matchesAlnum(password, 8, 16) || TextUtils2.matchesDigits(password, 8, 16)) {
            ToastUtils.postCenter(getString(R.string.register_pass_error));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreed = isChecked;
        updateButtonState();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called on every text change in any of the four inputs and on every checkbox change. The
     * button's enabled state and its background are kept in step on the same condition.
     */
    private void updateButtonState() {
        boolean notEmpty = mobileInput.length() > 0 && passwordInput.length() > 0 && codeInput.length() > 0;
        registerButton.setEnabled(notEmpty && agreed);
        if (notEmpty && agreed == true) {
            registerButton.setBackgroundResource(R.drawable.btn_recharge_noraml);
        } else {
            registerButton.setBackgroundResource(R.drawable.btn_recharge_not_down);
        }
    }

    /**
     * 请求登录注册回调
     */
    public void onRegisterSuccess(RegisterBean.DataEntity body) {
        ToastUtils.postCenter(getString(R.string.register_success));
        SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R.string.token), body.login_token);
        SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R.string.phone), mobileInput.getText().toString().trim());
        MobclickAgent.onProfileSignIn(mobileInput.getText().toString().trim());
        EventBus.getDefault().post(new MeEventRefresh(this.getClass().getName()));
        AppHelper.finishWithAnim(RegisterActivity.this);
        // Also finishes these two screens, if they are held in ActivityStack, once registration
        // succeeds.
        ActivityStack.getInstance().finishActivityOfClass(MeWebViewActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(DoingsZoneActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown presenter created in initData when the screen is destroyed.
        countdownPresenter.release();
    }
}
