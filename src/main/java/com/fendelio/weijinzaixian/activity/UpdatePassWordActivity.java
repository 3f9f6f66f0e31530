/*
 * Changes the password of a signed-in user. The confirm button is enabled only while the old, new
 * and confirm fields are all non-empty. checkInput validates the new pair, and then the
 * account-package ResetPasswordPresenter is asked to reset. The presenter receives this screen as
 * a SettingsView, whose getParamMap builds the request and whose returnToLogin handles an expired
 * token. The forget link pushes this screen on ActivityStack before it opens
 * ForgetPasswordActivity, so ResetPasswordActivity can finish this screen later.
 */
package com.fendelio.weijinzaixian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.view.common.SettingsView;
import com.fendelio.weijinzaixian.account.ResetPasswordPresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

/**
 * 修改密码
 */

public class UpdatePassWordActivity extends BaseActivity implements TextWatcher, SettingsView {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private ResetPasswordPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pass_word;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.update_password) + getString(R.string.me_password));

        oldPasswordEdit = findView(R.id.old_password);
        newPasswordEdit = findView(R.id.new_password);
        confirmPasswordEdit = findView(R.id.confim_password);
        presenter = new ResetPasswordPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.re_confirm).setClickById(R.id.forget);
        oldPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.forget:
                // This screen is pushed only on this path, which is the path that can lead to
                // ResetPasswordActivity.resetAndLogout.
                ActivityStack.getInstance().pushActivity(this);
                AppHelper.startActivityWithAnim(ForgetPasswordActivity.class, this, true);
                break;
            case R.id.re_confirm:
                if (checkInput()) {
                    presenter.resetPassword();
                }
                break;
        }
    }

    private boolean checkInput() {
        // The text is trimmed here and in getParamMap, so the value sent is the one that was
        // checked.
        String newPwd = newPasswordEdit.getText().toString().trim();
        String confirmPwd = confirmPasswordEdit.getText().toString().trim();

        // Format is checked before equality, so a badly formed password is reported even when the
        // two entries also differ. The old password is only required to be non-empty, through the
        // button state.
        if (!TextUtils2.matchesAlnum(newPwd, 8, 16) || TextUtils2.matchesDigits(newPwd, 8, 16)) {
            ToastUtils.postCenter(getString(R.string.register_pass_error));
            return false;
        }

        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.postCenter(getString(R.string.newpass_is));
            return false;
        }

        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Untrimmed lengths are used, so a field holding only spaces still enables the button.
        // That input then trims to empty and fails checkInput.
        if (oldPasswordEdit.length() > 0 && newPasswordEdit.length() > 0 && confirmPasswordEdit.length() > 0) {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_noraml);
            findView(R.id.re_confirm).setEnabled(true);
        } else {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_not_down);
            findView(R.id.re_confirm).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void returnToLogin() {
        // Like ResetPasswordActivity.resetAndLogout, this opens login and clears the token, but it
        // finishes only SafetyActivity and this screen.
        AppHelper.startTopActivityWithExtra(LoginActivity.class, this, AppHelper.getString(R.string.token_error), this.getClass().getName(), true);
        SharedPrefsUtils.putValue(AppHelper.getContext(), this.getString(R.string.token), "");
        ActivityStack.getInstance().finishActivityOfClass(SafetyActivity.class);
        finish();
    }

    @Override
    public TreeMap<String, String> getParamMap() {
        // The keys come from string resources, and TreeMap sorts them by their string values. An
        // absent token is read as the default empty string and sent as such.
        TreeMap<String, String> params = new TreeMap<>();
        //token
        String token = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), this.getString(R.string.token), "");
        params.put(getString(R.string.token), token);
        //旧密码
        params.put(getString(R.string.password), oldPasswordEdit.getText().toString().trim());
        //新密码
        params.put(getString(R.string.password1), newPasswordEdit.getText().toString().trim());
        //确认密码
        params.put(getString(R.string.password2), confirmPasswordEdit.getText().toString().trim());
        return params;
    }

    //用于友盟
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UpdatePassWordActivity");
        MobclickAgent.onResume(this);
    }

    //用于友盟
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UpdatePassWordActivity");
        MobclickAgent.onPause(this);
    }
}
