/*
 * Asks the user to re-enter their name and ID number and sends them, together with the saved login
 * token, to RealNameCheckPresenter for checking. The confirm button is enabled only while both
 * fields have text. A click runs the same local name and ID checks as the real-name screen before
 * the request is sent. goToEditBank is public and not called in this class; it closes this screen
 * and opens EditBankActivity with a pair of bank-editing endpoints as its extra.
 */
package com.fendelio.weijinzaixian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.EditBankUrl;
import com.fendelio.weijinzaixian.account.RealNameCheckPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

public class RealNameUpdateActivity extends BaseActivity implements TextWatcher {

    /**
     * Built with this activity in initData and used only when confirm is clicked.
     */
    private RealNameCheckPresenter presenter;
    private EditText nameEdit;
    private EditText idCardEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_update;
    }

    @Override
    public void initView() {
        // The title is a fixed prefix joined to the real_name string.
        setTextById(R.id.details_name, "验证" + getString(R.string.real_name));
        nameEdit = findView(R.id.user_name);
        idCardEdit = findView(R.id.id_card);
    }

    @Override
    public void initData() {
        presenter = new RealNameCheckPresenter(this);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.re_confirm);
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
                // The name check runs first, so an invalid name stops the ID check and its toast.
                if (checkName() && checkIdCard()) {
                    presenter.checkIdCard(buildParams(true));
                }
                break;
        }
    }

    /**
     * The token comes from shared preferences, with "" when it is missing. With needIdentifier
     * true, which is the only value this screen passes, the trimmed name and ID are added.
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
        // The length is untrimmed, so text made only of spaces enables the button; checkName and
        // checkIdCard trim it and reject it on click.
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
        // The name must satisfy matchesChinese with bounds 2 and 5; otherwise a centred toast is
        // shown and false is returned.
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
        // The ID must satisfy matchesAlnum with bounds 15 and 18.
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
        // The background swap keeps the button's look in step with its enabled flag.
        findView(R.id.re_confirm).setEnabled(isEnabled);
        if (!isEnabled) {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_not_down);
        } else {
            findView(R.id.re_confirm).setBackgroundResource(R.drawable.btn_recharge_noraml);
        }
    }

    /**
     * 实名认证后设置银行卡
     */
    public void goToEditBank() {
        // finish is called before the next screen starts, so going back from the bank screen does
        // not return here.
        finish();
        // Bundles the two endpoint addresses that are passed on as the extra for EditBankActivity.
        EditBankUrl editBankUrl = new EditBankUrl("https://www.lender.example/api/uc/edit_bank_index",
                "https://www.lender.example/api/uc/edit_bank");

        // The extra is stored under the edit_bank_selsect key.
        AppHelper.startActivityWithExtra(EditBankActivity.class, this, getString(R.string.edit_bank_selsect),
                editBankUrl, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here pairs with the page end in onPause.
        MobclickAgent.onPageStart("RealNameUpdateActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RealNameUpdateActivity");
        MobclickAgent.onPause(this);
    }
}
