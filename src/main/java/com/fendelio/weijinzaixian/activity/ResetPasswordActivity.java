/*
 * Lets the user set a new login password after phone verification. The phone number and code come
 * in as intent extras in initData. Both password fields report through onTextChanged, which turns
 * the reset button on or off. A click checks the pair and then hands a sorted parameter map to
 * ResetPasswordPresenter. initListener uses the fields that initView finds, and the click handler
 * uses the presenter that initData creates. resetAndLogout handles an expired login: it opens the
 * login screen, clears the stored token and finishes the password and safety screens through
 * ActivityStack.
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
import com.fendelio.weijinzaixian.presenter2.ResetPasswordPresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends BaseActivity implements TextChangeWatcher.OnTextChangedListener {

    TextView titleView;

    EditText newPasswordEdit;

    EditText confirmPasswordEdit;

    Button resetButton;

    private ResetPasswordPresenter presenter;

    private String phone;
    private String verifyCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.details_name);
        titleView.setText("重置登录密码");
        newPasswordEdit = findView(R.id.edit_newpassword_resetlayout);
        confirmPasswordEdit = findView(R.id.edit_confirmpassword_resetlayout);
        resetButton = findViewById(R.id.btn_resetpassword_resetlayout);
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("code");

        // Logs the extras exactly as received; either one is null when the intent did not carry
        // that extra.
        LogUtils.log("--", "手机号码" + phone + "<------>验证码" + verifyCode);

        presenter = new ResetPasswordPresenter(this);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
        setClickById(R.id.btn_resetpassword_resetlayout);

        // Each watcher carries its field's id, but both lead to onTextChanged, which recomputes
        // the button from both fields whichever one changed.
        newPasswordEdit.addTextChangedListener(new TextChangeWatcher(R.id.edit_newpassword_resetlayout, this));
        confirmPasswordEdit.addTextChangedListener(new TextChangeWatcher(R.id.edit_confirmpassword_resetlayout, this));
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithTopAnim(this);
                break;

            case R.id.btn_resetpassword_resetlayout:
                String newPwd = newPasswordEdit.getText().toString();
                String confirmPwd = confirmPasswordEdit.getText().toString();

                // Equality is tested before format, so two different entries get the mismatch
                // toast even when neither has a valid format.
                if (newPwd.equals(confirmPwd)) {
                    if (isValidPassword(newPwd) && isValidPassword(confirmPwd)) {
                        TreeMap<String, String> params = buildParams();
                        if (params != null) {
                            presenter.confirmReset(params);
                        }
                    } else {
                        ToastUtils.postCenter("输入的密码格式不正确");
                    }
                } else {
                    ToastUtils.postCenter("两次输入的密码不相同");
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count, int viewId) {
        updateButtonState();
    }

    /**
     * A password passes only when matchesAlnum accepts it with bounds 8 and 16 and matchesDigits
     * rejects it with the same bounds. Unlike UpdatePassWordActivity.checkInput, the text is not
     * trimmed first.
     */
    public boolean isValidPassword(String password) {
        return TextUtils2.matchesAlnum(password, 8, 16) && !TextUtils2.matchesDigits(password, 8, 16);
    }

    /**
     * Only emptiness is checked here. Format and equality are left to the click handler, so the
     * button can be enabled while the input is still invalid.
     */
    private void updateButtonState() {
        boolean enabled = newPasswordEdit.length() > 0 && confirmPasswordEdit.length() > 0;
        resetButton.setEnabled(enabled);

        if (!enabled) {
            resetButton.setBackgroundResource(R.drawable.btn_recharge_not_down);
        } else {
            resetButton.setBackgroundResource(R.drawable.btn_recharge_noraml);
        }
    }

    /**
     * Callers reach this only after onViewClick has found both fields equal, so the confirm field
     * holds the same text as the new-password field. TreeMap orders the keys as password, phone,
     * scode.
     */
    private TreeMap<String, String> buildParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("scode", verifyCode);
        // The raw, untrimmed text is sent, so it matches what isValidPassword checked.
        params.put("password", confirmPasswordEdit.getText().toString());
        LogUtils.log("--", "--" + phone + "<--->" + verifyCode + "<--->");
        return params;
    }

    /**
     * 登陆过期处理
     */
    public void resetAndLogout() {
        AppHelper.startTopActivityWithExtra(LoginActivity.class, this, AppHelper.getString(R.string.token_error), this.getClass().getName(), true);
        // Overwrites the token with an empty string, so later reads of the token key get an empty
        // value.
        SharedPrefsUtils.putValue(AppHelper.getContext(), this.getString(R.string.token), "");
        // These screens are finished only if they were pushed on ActivityStack; SafetyActivity and
        // UpdatePassWordActivity push themselves.
        ActivityStack.getInstance().finishActivityOfClass(ForgetPasswordActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(UpdatePassWordActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(SafetyActivity.class);
        finish();
    }

    //用于友盟
    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd in onPause so the two
        // calls pair up.
        MobclickAgent.onPageStart("ResetPasswordActivity");
        MobclickAgent.onResume(this);
    }

    //用于友盟
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as the title bar's back control (recharge_finsh).
        AppHelper.finishWithTopAnim(this);
    }
}
