/*
 * Logs the user in with a phone number and password. Fields are checked locally and then sent
 * through LoginPresenter, which calls onLoginSuccess back on success. Text watchers keep the login
 * button and the clear icon in step with the inputs. The eye icon toggles password masking. The
 * intent extra fromActivity decides whether leaving this screen also reopens MainActivity. A
 * successful login saves the token, status and phone in shared preferences and posts a
 * MeEventRefresh event so other screens can reload.
 */
package com.fendelio.weijinzaixian.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.TextChangeWatcher;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.other.RegisterBean;
import com.fendelio.weijinzaixian.presenter2.LoginPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements TextChangeWatcher.OnTextChangedListener {

    TextView titleView;
    Button loginButton;
    EditText phoneInput;
    EditText passwordInput;
    ImageView eyeIcon;
    private LoginPresenter loginPresenter;
    private String fromActivity;

    /**
     * Password visibility toggle: 0 means masked and 1 means shown; onViewClick cycles it 0 → 1 →
     * 0.
     */
    int passwordVisibleState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        fromActivity = (String) getIntent().getSerializableExtra(AppHelper.getString(R.string.token_error));

        // A missing extra becomes "def", which matches neither class name in redirectAfterLogin,
        // so no redirect happens.
        fromActivity = TextUtils.isEmpty(fromActivity) ? "def" : fromActivity;

        titleView = findViewById(R.id.details_name);
        titleView.setText("登录");

        loginButton = findViewById(R.id.btn_login);
        phoneInput = findViewById(R.id.username_login);
        passwordInput = findViewById(R.id.pwd_login);
        eyeIcon = findViewById(R.id.iv_pwd_eye);
    }

    @Override
    public void initData() {
        // Prefills the last saved phone number and puts the cursor at its end.
        phoneInput.setText((String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.phone), ""));
        phoneInput.setSelection(((String) SharedPrefsUtils.getValue(AppHelper.getContext(), getString(R.string.phone), "")).length());
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
        setClickById(R.id.iv_register);
        setClickById(R.id.iv_pwd_clear);
        setClickById(R.id.iv_pwd_eye);

        setClickById(R.id.username_login);
        setClickById(R.id.pwd_login);
        setClickById(R.id.btn_login);
        setClickById(R.id.iv_pwd_forget);

        // Each watcher passes its field's view id, so onTextChanged can tell the phone field from
        // the password field.
        phoneInput.addTextChangedListener(new TextChangeWatcher(R.id.username_login, this));
        passwordInput.addTextChangedListener(new TextChangeWatcher(R.id.pwd_login, this));
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pwd_clear:
                passwordInput.setText("");
                break;
            case R.id.iv_pwd_eye:
                String value = passwordInput.getText().toString();
                int length = value.length();
                // Trace: from 1 it is set to -1 and then incremented to 0 (masked); from 0 it
                // becomes 1 (shown).
                if (passwordVisibleState >= 1) {
                    passwordVisibleState = -1;
                }
                passwordVisibleState++;
                if (passwordVisibleState == 0) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeIcon.setBackgroundResource(R.mipmap.dl_hide);
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    passwordInput.setSelection(length);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeIcon.setBackgroundResource(R.mipmap.dl_show);
                    passwordInput.setSelection(length);
                }
                break;
            case R.id.btn_login:
                TreeMap<String, String> params = buildLoginParams();
                // A null map means validation failed and a toast was already shown, so no request
                // is made.
                if (params != null)
                    loginPresenter.login(params);
                break;
            case R.id.iv_register:
                AppHelper.startActivityWithAnim(RegisterActivity.class, this, true);
                finish();
                break;
            case R.id.iv_pwd_forget:
                AppHelper.startActivityWithAnim(ForgetPasswordActivity.class, this, true);
                break;
            case R.id.recharge_finsh:
                redirectAfterLogin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; redirectAfterLogin then applies its exit animation
        // and any redirect.
        super.onBackPressed();
        redirectAfterLogin();
    }

    private void redirectAfterLogin() {
        AppHelper.finishWithTopAnim(this);

        // When login was forced after a password change or reset, MainActivity is reopened.
        if (UpdatePassWordActivity.class.getName().equals(fromActivity)) {
            AppHelper.startActivityWithFlags(MainActivity.class, this, 0, false);
        }
        if (ResetPasswordActivity.class.getName().equals(fromActivity)) {
            AppHelper.startActivityWithFlags(MainActivity.class, this, 0, false);
        }
    }

    /**
     * Returns null after showing a toast when the phone fails the mobile-number check or the
     * password is blank. Otherwise it returns phone and password keyed by their resource strings.
     * The phone is checked first, so only one error toast appears.
     */
    private TreeMap<String, String> buildLoginParams() {
        TreeMap<String, String> params = null;
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();

        boolean phoneLegal = TextUtils2.isMobileNumber(phone);
        boolean passwordEmpty = TextUtils2.isBlank(password);

        if (!phoneLegal) {
            ToastUtils.postCenter(AppHelper.getString(R.string.phone_error));
        } else {
            if (passwordEmpty) {
                ToastUtils.postCenter(AppHelper.getString(R.string.pass_error));
            } else {
                params = new TreeMap<>();
                params.put(getString(R.string.phone), phone);
                params.put(getString(R.string.password), password);
            }
        }
        return params;
    }

    private void updateLoginButton() {
        // Only checks that both fields are non-empty; format checks wait for buildLoginParams.
        boolean enable = phoneInput.length() > 0
                && passwordInput.length() > 0;
        loginButton.setEnabled(enable);

        if (!enable) {
            loginButton.setBackgroundResource(R.drawable.btn_recharge_not_down);
        } else {
            loginButton.setBackgroundResource(R.drawable.btn_recharge_noraml);
        }
    }

    public void onLoginSuccess(RegisterBean.DataEntity dataEntity) {
        SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R.string.token), dataEntity.login_token);
        // auto_status is stored as its string form, e.g. 1 becomes "1".
        String status = String.valueOf(dataEntity.auto_status);
        SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R.string.auto_status), status);
        SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R.string.phone), phoneInput.getText().toString().trim());

        AppHelper.finishWithTopAnim(this);

        MobclickAgent.onProfileSignIn(phoneInput.getText().toString().trim());

        // Carries this class's name so subscribers can tell the refresh came from a login.
        EventBus.getDefault().post(new MeEventRefresh(getClass().getName()));
        ToastUtils.postCenter(AppHelper.getString(R.string.login_success));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count, int id) {
        updateLoginButton();
        // Only the password field drives the clear icon: visible when it has text, gone when
        // empty.
        switch (id) {
            case R.id.pwd_login:
                if (s.length() > 0) {
                    findView(R.id.iv_pwd_clear).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.iv_pwd_clear).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }
}
