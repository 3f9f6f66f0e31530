/*
 * Runs the real-name verification screen in one of two modes chosen by an intent extra. In the
 * verified mode it hides the confirm button, shows the verified title and asks RealNamePresenter
 * for the stored name and ID, which return through showRealName and lock the inputs. In the
 * unverified mode the user types both fields; confirm is enabled only while both are non-empty,
 * and a tap submits them once they pass format checks. A successful submit posts a refresh event,
 * closes this screen and opens Quick_AddBankActivity.
 */
package com.fendelio.weijinzaixian.activity.quick_top_up;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.RealNameInfo;
import com.fendelio.weijinzaixian.account.RealNamePresenter;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.RealNameView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实名认证
 */
public class Quick_RealNameActivity extends BaseActivity implements TextWatcher, RealNameView<RealNameInfo.DataBean> {
    private EditText nameInput, idCardInput;
    private RealNamePresenter presenter;
    /**
     * Mode read from the intent and compared with the real_1 and real_2 strings in initData and
     * onMessage; any other value leaves the screen at its layout defaults.
     */
    private String verifyType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        setTextById(R.id.details_name, getString(R.string.real_name));

        nameInput = findView(R.id.user_name);
        idCardInput = findView(R.id.id_card);

    }

    @Override
    public void initData() {
        LogUtils.log("--", "又见到你了！ initData");
        presenter = new RealNamePresenter(this);
        verifyType = (String) getIntent().getSerializableExtra(getString(R.string.domain));
        if (getString(R.string.real_1).equals(verifyType)) {
            showVerified();
        } else if (getString(R.string.real_2).equals(verifyType)) {
            showUnverified();
        }
    }


    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.re_confirm).setClickById(R.id.load_error);

        nameInput.addTextChangedListener(this);
        idCardInput.addTextChangedListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;

            case R.id.load_error:
                // The retry re-requests the stored info with token-only params.
                presenter.loadRealName(buildParams(false));
                break;

            case R.id.re_confirm:
                LogUtils.log("--", "点击去认证");

                // 提交
                if (validateName() && validateIdCard()) {
                    presenter.submitIdCard(buildParams(true));
                }
                break;
        }
    }

    /**
     * Always includes the token from shared preferences (an empty string if absent); the trimmed
     * name and ID number are added only when requireName is true, as for submission.
     */
    private TreeMap<String, String> buildParams(boolean requireName) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        if (requireName) {
            params.put(getString(R.string.real_name2), nameInput.getText().toString().trim());
            params.put(getString(R.string.idcard), idCardInput.getText().toString().trim());
        }
        return params;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves both inputs, so it checks both lengths on every change rather than
        // looking at the changed text.
        if (nameInput.length() > 0 && idCardInput.length() > 0) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private boolean validateName() {
        // The trimmed name is checked with bounds 2 and 5.
        if (!TextUtils2.matchesChinese(nameInput.getText().toString().trim(), 2, 5)) {
            ToastUtils.postCenter(getString(R.string.name_error));
            return false;
        }
        return true;
    }

    private boolean validateIdCard() {
        // The trimmed ID number is checked with bounds 15 and 18.
        if (!TextUtils2.matchesAlnum(idCardInput.getText().toString().trim(), 15, 18)) {
            ToastUtils.postCenter(getString(R.string.name_id_error));
            return false;
        }
        return true;
    }

    private void setConfirmEnabled(boolean enable) {
        findView(R.id.re_confirm).setEnabled(enable);
        // Enabled and disabled states also swap the background drawable.
        if (!enable) {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_not_down);
        } else {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_noraml);
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onSubmitSuccess() {
        LogUtils.log("--", "提交认证");
        EventBus.getDefault().post(new MeEventRefresh(this.getClass().getName()));
        // The activity is finished first but still serves as the context for launching the next
        // screen.
        AppHelper.finishWithAnim(this);
        AppHelper.startActivityWithAnim(Quick_AddBankActivity.class, this, true);
    }

    @Override
    public void showRealName(RealNameInfo.DataBean item) {
        nameInput.setText(item.getReal_name());
        idCardInput.setText(item.getIdcard());
        // Inputs are disabled after filling so the loaded data cannot be edited.
        nameInput.setEnabled(false);
        idCardInput.setEnabled(false);
        ToastUtils.postCenter("你妈嗨！");
    }

    private void setTitleWithIcon(int iconResId, String text) {
        TextView view = findView(R.id.title);

        Drawable verifiedIcon = AppHelper.getResources().getDrawable(iconResId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to an
        // x30 square before it is attached.
        verifiedIcon.setBounds(0, 0,
                AppHelper.getDimensionSize(R.dimen.x30), AppHelper.getDimensionSize(R.dimen.x30));
        view.setCompoundDrawables(verifiedIcon, null, null, null);
        view.setText(text);
    }

    private void showUnverified() {
        LogUtils.log("--", "OH!  NO!!");
        findView(R.id.re_confirm).setVisibility(View.VISIBLE);
        setTitleWithIcon(R.mipmap.smrz_prompt_icon01, getString(R.string.notreal));
    }

    private void showVerified() {
        LogUtils.log("--", "OH! YES!!!");
        findView(R.id.re_confirm).setVisibility(View.GONE);
        setTitleWithIcon(R.mipmap.smrz_prompt_icon02, getString(R.string.yesreal));

        // 隐藏 EditText 的提示内容
        nameInput.setHint("");
        idCardInput.setHint("");
        // Only the verified mode loads existing info, using token-only params.
        presenter.loadRealName(buildParams(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Quick_RealNameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Quick_RealNameActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        if (event != null) {
            if (LoginActivity.class.getName().equals(event.getName())) {

                // After login only the verified mode reloads; the unverified mode makes no request
                // here.
                if (getString(R.string.real_1).equals(verifyType)) {
                    presenter.loadRealName(buildParams(false));
                }
            }
        }
    }
}
