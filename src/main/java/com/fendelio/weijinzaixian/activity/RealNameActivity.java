/*
 * Shows and submits real-name verification, meaning a name and an ID number that the user types or
 * that the server returns. The intent extra under the domain key selects the mode. The real_1
 * value shows the verified state, hides the confirm button and asks the presenter for the stored
 * info; that info comes back through showRealName, which locks both fields. The real_2 value shows
 * the unverified state with the confirm button visible. Typing toggles the button, and a click
 * validates both fields locally before submitting. On success the screen posts a MeEventRefresh
 * and closes.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.RealNameInfo;
import com.fendelio.weijinzaixian.account.RealNamePresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.RealNameView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealNameActivity extends com.fendelio.weijinzaixian.base.BaseActivity implements
        TextWatcher, RealNameView<RealNameInfo.DataBean> {

    private RealNamePresenter presenter;
    private EditText nameEdit;
    private EditText idCardEdit;
    /**
     * Mode extra read in initData, kept so that a later login event can decide whether to reload
     * the stored info.
     */
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; without the unregister the bus would keep
        // delivering events to a finished activity.
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string.real_name));
        nameEdit = findView(R.id.user_name);
        idCardEdit = findView(R.id.id_card);
    }

    @Override
    public void initData() {
        presenter = new RealNamePresenter(this);
        Intent intent = getIntent();
        // Any other value, including a missing extra (null), matches neither branch, so neither
        // state is set up and the confirm button keeps its layout visibility.
        type = (String) intent.getSerializableExtra(getString(R.string.domain));
        if (getString(R.string.real_1).equals(type)) {
            showRealState();
        } else if (getString(R.string.real_2).equals(type)) {
            showNotRealState();
        }
    }

    @Override
    public void initListener() {
        // load_error retries the stored-info load with only the token in the parameters.
        setClickById(R.id.recharge_finsh).setClickById(R.id.re_confirm).setClickById(R.id.load_error);
        nameEdit.addTextChangedListener(this);
        idCardEdit.addTextChangedListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.re_confirm:
                // && short-circuits with the name check first, so one click shows at most one
                // error toast; a bad name means the ID is not checked.
                if (checkName() && checkIdCard()) {
                    presenter.submitIdCard(buildParams(true));
                }
                break;
            case R.id.load_error:
                presenter.loadRealName(buildParams(false));
                break;
        }
    }

    /**
     * Always includes the saved login token, read with "" as the default when none is stored. When
     * needIdentifier is true it also adds the trimmed name and ID number. The TreeMap keeps the
     * keys sorted.
     */
    private TreeMap<String, String> buildParams(boolean needIdentifier) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));

        if (needIdentifier) {
            params.put(getString(R.string.real_name2), nameEdit.getText().toString().trim());
            params.put(getString(R.string.idcard), idCardEdit.getText().toString().trim());
        }
        return params;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits in either field and enables the button only while both are non-empty. For
        // example, a 2-character name with an empty ID keeps it disabled. The length is untrimmed,
        // so text made only of spaces enables it, but the click-time checks trim that text and
        // reject it.
        if (nameEdit.length() > 0 && idCardEdit.length() > 0) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 验证姓名
     *
     * @return boolean
     */
    private boolean checkName() {
        boolean isPass = true;
        String name = nameEdit.getText().toString().trim();
        // Passes only when the trimmed name satisfies TextUtils2.matchesChinese with bounds 2 and
        // 5; otherwise a centred toast is shown and false is returned.
        if (TextUtils2.matchesChinese(name, 2, 5)) {

        } else {
            ToastUtils.postCenter(getString(R.string.name_error));
            isPass = false;
        }
        return isPass;
    }

    /**
     * 验证身份证
     *
     * @return boolean
     */
    private boolean checkIdCard() {
        boolean isPass = true;
        String idCard = idCardEdit.getText().toString().trim();
        // Accepts what matchesAlnum allows with bounds 15 and 18, the lengths used for ID numbers
        // here.
        if (TextUtils2.matchesAlnum(idCard, 15, 18)) {

        } else {
            ToastUtils.postCenter(getString(R.string.name_id_error));
            isPass = false;
        }
        return isPass;
    }

    /**
     * 设置是否可用
     *
     * @param isEnabled
     */
    private void setConfirmEnabled(boolean isEnabled) {
        // Besides the enabled flag, swaps the background so the button's look matches its state.
        findView(R.id.re_confirm).setEnabled(isEnabled);
        if (!isEnabled) {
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
        // The event carries this class name so that subscribers can tell which screen triggered
        // the refresh.
        EventBus.getDefault().post(new MeEventRefresh(RealNameActivity.this.getClass().getName()));
        AppHelper.finishWithAnim(this);
    }

    @Override
    public void showRealName(RealNameInfo.DataBean data) {
        // Fills the fields with the data the presenter loaded, then disables them so the verified
        // values cannot be edited.
        nameEdit.setText(data.getReal_name());
        idCardEdit.setText(data.getIdcard());
        //已实名
        nameEdit.setEnabled(false);
        idCardEdit.setEnabled(false);
    }


    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the icon is first given a
     * square bounds of the x30 dimension; without it the drawable would have empty bounds.
     */
    private void setTitleWithIcon(int resId, String title) {
        TextView textView = findView(R.id.title);
        Drawable drawable = AppHelper.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, AppHelper.getDimensionSize(R.dimen.x30), AppHelper.getDimensionSize(R.dimen.x30));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(title);
    }

    /**
     * 未实名状态
     */
    private void showNotRealState() {
        findView(R.id.re_confirm).setVisibility(View.VISIBLE);
        setTitleWithIcon(R.mipmap.smrz_prompt_icon01, getString(R.string.notreal));
    }

    /**
     * 已经实名状态
     */
    private void showRealState() {
        findView(R.id.re_confirm).setVisibility(View.GONE);
        setTitleWithIcon(R.mipmap.smrz_prompt_icon02, getString(R.string.yesreal));
        // Hints are cleared so that the empty fields show nothing while the stored info loads.
        nameEdit.setHint("");
        idCardEdit.setHint("");
        presenter.loadRealName(buildParams(false));// 获取实名信息
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here pairs with the page end in onPause.
        MobclickAgent.onPageStart("RealNameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RealNameActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh eventRefresh) {
        // 刷新
        if (eventRefresh != null && LoginActivity.class.getName().equals(eventRefresh.getName())) {
            // Reacts only to a refresh posted by LoginActivity and only in verified mode, so the
            // reload's parameters pick up the token saved after that login.
            if (getString(R.string.real_1).equals(type)) {
                presenter.loadRealName(buildParams(false));// 获取实名信息
            }
        }
    }
}
