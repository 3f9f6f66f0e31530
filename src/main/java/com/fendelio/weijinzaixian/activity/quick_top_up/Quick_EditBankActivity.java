/*
 * Collects the fields for binding a bank card and submits them to the URL carried in the launching
 * intent. AreaPresenter loads provinces, cities and counties for a cascading picker, BankPresenter
 * loads the current card info from the index URL and later submits the form, and BankListActivity
 * returns the chosen bank as an activity result. Each source writes into the shared formData map,
 * and the confirm button adds the token and the two typed fields before checking it. After a
 * successful submit a refresh event is posted and RechargeActivity opens; a login event
 * re-requests the index only while bankInfoLoaded is set.
 */
package com.fendelio.weijinzaixian.activity.quick_top_up;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.BankListActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.dialog.OptionsPickerDialog;
import com.fendelio.weijinzaixian.custom_view.other.DetailsLinearlayout;
import com.fendelio.weijinzaixian.domain.me.EditBankBean;
import com.fendelio.weijinzaixian.domain.me.EditBankUrl;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.presenter2.AreaPresenter;
import com.fendelio.weijinzaixian.account.BankPresenter;
import com.fendelio.weijinzaixian.util.InputUtils;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.AreaListReceiver;
import com.fendelio.weijinzaixian.view.common.TitledMessageView;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑银行卡
 */
public class Quick_EditBankActivity extends BaseActivity implements View.OnFocusChangeListener, AreaListReceiver, TitledMessageView<EditBankBean.DataBean> {


    private DetailsLinearlayout realNameRow, bankNameRow, bankLocationRow;
    private EditText cardNumberInput, bankNameInput;

    private EditBankUrl bankUrls;

    /**
     * Request parameters for the submit, filled step by step by the picker, showItem,
     * onActivityResult and validateBankSelection; keys persist across repeated confirm taps, and
     * later values overwrite earlier ones.
     */
    private TreeMap<String, String> formData;

    private AreaPresenter areaHelper;
    private BankPresenter presenter;

    /**
     * Null until showAreas runs, so tapping the location row before the area lists arrive does
     * nothing.
     */
    private OptionsPickerDialog pickerView;

    /**
     * Set when initData starts the index request and cleared on each confirm tap; onMessage
     * reloads the index only while it is still set.
     */
    private boolean bankInfoLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bank;
    }


    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        setTextById(R.id.details_name, getString(R.string.edit_bank));

        cardNumberInput = findView(R.id.input_banknum);
        bankNameInput = findView(R.id.input_bankname);

        realNameRow = findView(R.id.real_name);
        bankNameRow = findView(R.id.bank_name);
        bankLocationRow = findView(R.id.bank_location);

        formData = new TreeMap<>();
    }

    @Override
    public void initData() {
        areaHelper = new AreaPresenter(this);
        areaHelper.loadProvinces();

        presenter = new BankPresenter(this);
        // The extra key matches the one Quick_AddBankActivity uses to launch this screen; without
        // the extra no index request is made.
        bankUrls = (EditBankUrl) getIntent().getSerializableExtra(getString(R.string.edit_bank_selsect));
        if (bankUrls != null) {
            presenter.loadBankIndex(bankUrls.index);
            bankInfoLoaded = true;
        }
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.bank_name).setClickById(R.id.bank_location)
                .setClickById(R.id.re_confirm).setClickById(R.id.load_error);
        cardNumberInput.setOnFocusChangeListener(this);
        bankNameInput.setOnFocusChangeListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;

            case R.id.load_error:
                // Retries the index request with the URL from the intent.
                presenter.loadBankIndex(bankUrls.index);
                break;

            case R.id.bank_name:
                // Request code 136 is matched again in onActivityResult.
                AppHelper.startActivityForResult(BankListActivity.class, this, 136);
                break;

            case R.id.bank_location:
                if (pickerView != null) pickerView.show();
                break;

            case R.id.re_confirm:
                bankInfoLoaded = false;
                // Checks run in this order and stop at the first failure, each showing its own
                // toast; validateBankSelection runs last and also copies the token and typed text
                // into formData.
                if (validateCardNumber() && validateCardName() && validateBankSelection()) {
                    presenter.submitForm(formData, bankUrls.conifm);
                }
                break;
        }
    }

    @Override
    public void showAreas(final List<String> provinces, final List<List<String>> cities, final List<List<List<String>>> counties) {
        // A new dialog is built each time area lists arrive, replacing any earlier one.
        pickerView = new OptionsPickerDialog();
        pickerView.build(new OptionsPickerDialog.OnOptionsSelectedListener() {
            @Override
            public void onOptionsSelected(int option1, int option2, int option3, View v) {
                // The three indexes walk the nested lists: for example, options 0, 1 and 2 pick
                // provinces[0], cities[0][1] and counties[0][1][2].
                String province = provinces.get(option1);
                String city = cities.get(option1).get(option2);
                String county = counties.get(option1).get(option2).get(option3);
                Quick_EditBankActivity.this.bankLocationRow.setDetail(areaHelper.formatAddress(province, city, county));
                Quick_EditBankActivity.this.bankLocationRow.setDetailColor(R.color.text_main);

                // All three area keys are written together, so the city check in
                // validateBankSelection stands for the whole location.
                formData.put(getString(R.string.province), province);
                formData.put(getString(R.string.city), city);
                formData.put(getString(R.string.county), county);
            }

            @Override
            public void onCancel() {

            }
        }, this, getString(R.string.bank_location), getString(R.string.open_cancel))
                .setLinkedOptions(provinces, cities, counties);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showItem(EditBankBean.DataBean item) {
        if (item.getInfo() != null)
            setRowDetail(R.id.bank_user, item.getInfo().getReal_name());

        // Stores cid only when the bank entry and its uid are present; otherwise formData keeps
        // any earlier cid.
        if (item.getBank() != null && item.getBank().getUid() != null) {
            formData.put(getString(R.string.cid), item.getBank().getCid());
        }


    }

    @Override
    public void onSubmitSuccess(String message) {
        // The message is compared with the two URLs only to choose a log line; the steps after it
        // run for any message.
        if ("https://www.lender.example/api/uc/bind".equals(message)) {
            LogUtils.log("--", "绑定成功----");

        } else if ("https://www.lender.example/api/uc/edit_bank".equals(message))
            LogUtils.log("--", "更换成功----");

        // Posted with this class's name, while the subscribers in these screens act only on the
        // LoginActivity name, so they do not reload on this event.
        EventBus.getDefault().post(new MeEventRefresh(this.getClass().getName()));
        AppHelper.startActivityWithAnim(RechargeActivity.class, this, true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 136 is the bank-list request code and 102 the only result code handled; any other result
        // leaves the form unchanged.
        if (requestCode == 136 && resultCode == 102) {
            String bankChoice = data.getStringExtra(getString(R.string.domain));
            if (!TextUtils.isEmpty(bankChoice)) {
                // Expects a name and a code joined by an underscore: for example, "BankA_0001"
                // shows "BankA" in the row and stores "0001" as the bank code.
                String[] nameAndCode = bankChoice.split("_");
                bankNameRow.setDetail(nameAndCode[0]);
                bankNameRow.setDetailColor(R.color.text_main);
                formData.put(getString(R.string.bank_code), nameAndCode[1]);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.input_banknum:
                // Hides the soft keyboard when either input loses focus.
                if (!hasFocus) {
                    InputUtils.hideKeyboard(cardNumberInput, AppHelper.getContext());
                }
                break;

            case R.id.input_bankname:
                if (!hasFocus) {
                    InputUtils.hideKeyboard(bankNameInput, AppHelper.getContext());
                }
                break;
        }
    }

    private void setRowDetail(int viewId, String detail) {
        DetailsLinearlayout view = findView(viewId);
        // Blank text leaves the row's existing detail untouched.
        if (!TextUtils2.isBlank(detail)) {
            view.setDetail(detail);
        }
    }

    private boolean validateBankSelection() {
        // The token comes from shared preferences and defaults to an empty string when absent.
        formData.put(AppHelper.getString(R.string.token), (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), ""));
        formData.put(getString(R.string.card_address), bankNameInput.getText().toString().trim());
        formData.put(getString(R.string.card_id), cardNumberInput.getText().toString().trim());

        // City is checked before bank code, so only the first missing choice is reported.
        if (TextUtils.isEmpty(formData.get(getString(R.string.city)))) {
            ToastUtils.postCenter(getString(R.string.please_select_city));
            return false;
        } else if (TextUtils.isEmpty(formData.get(getString(R.string.bank_code)))) {
            ToastUtils.postCenter(getString(R.string.please_select_bank));
            return false;
        }
        return true;
    }

    private boolean validateCardNumber() {
        // The trimmed card number is checked with digit bounds 16 and 20.
        if (!TextUtils2.matchesDigits(cardNumberInput.getText().toString().trim(), 16, 20)) {
            ToastUtils.postCenter(getString(R.string.bankid_error));
            return false;
        }
        return true;
    }

    private boolean validateCardName() {
        if (TextUtils2.isBlank(bankNameInput.getText().toString().trim())) {
            ToastUtils.postCenter(getString(R.string.bankname_error));
            return false;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Quick_EditBankActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Quick_EditBankActivity");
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

                if (bankInfoLoaded) {
                    presenter.loadBankIndex(bankUrls.index);
                }
            }
        }
    }
}
