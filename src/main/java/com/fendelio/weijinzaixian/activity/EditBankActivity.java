/*
 * Form for binding or changing a bank card: the user picks a bank in BankListActivity, chooses a
 * province, city and county in a picker, and types the card number and branch name. Every chosen
 * or typed value is collected in the bankParams TreeMap, which is submitted through BankPresenter
 * once three checks pass. When the intent carries an EditBankUrl the screen is in edit mode: it
 * loads the existing card by its index, and the retry button and a reload after a login event
 * reuse that same index. AreaPresenter delivers the area lists through showAreas. A successful
 * submit posts MeEventRefresh, opens BankSuccessActivity and closes this screen. EventBus
 * registration spans initView to onDestroy.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.BankPresenter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.dialog.OptionsPickerDialog;
import com.fendelio.weijinzaixian.custom_view.other.DetailsLinearlayout;
import com.fendelio.weijinzaixian.domain.me.EditBankBean;
import com.fendelio.weijinzaixian.domain.me.EditBankUrl;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.presenter2.AreaPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.InputUtils;
import com.fendelio.weijinzaixian.util.LogUtils;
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

public class EditBankActivity extends BaseActivity implements
        View.OnFocusChangeListener, AreaListReceiver, TitledMessageView<EditBankBean.DataBean> {
    private EditText bankNumInput;
    private EditText bankNameInput;
    private DetailsLinearlayout realNameItem;
    private DetailsLinearlayout bankNameItem;
    private DetailsLinearlayout bankLocationItem;
    private AreaPresenter areaPresenter;
    private BankPresenter bindPresenter;
    /**
     * Form parameters gathered from the picker callback, the bank-list result, the loaded card
     * data and the final checks. Keys come from string resources, so a repeated put replaces the
     * earlier value.
     */
    private TreeMap<String, String> bankParams;
    /**
     * Stays null until showAreas runs, so tapping the location row before the area lists arrive
     * does nothing.
     */
    private OptionsPickerDialog addressPicker;
    private EditBankUrl bankUrl;
    /**
     * True while an existing card loaded through bankUrl may need reloading. Tapping confirm
     * clears it, which stops onMessage from reloading the card afterwards.
     */
    private boolean isEditing;
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bank;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string.edit_bank));
        bankNumInput = findView(R.id.input_banknum);
        bankNameInput = findView(R.id.input_bankname);
        realNameItem = findView(R.id.real_name);
        bankNameItem = findView(R.id.bank_name);
        bankLocationItem = findView(R.id.bank_location);
        bankParams = new TreeMap<>();
    }

    @Override
    public void initData() {
        areaPresenter = new AreaPresenter(this);
        areaPresenter.loadProvinces();
        bindPresenter = new BankPresenter(this);
       // Present only when the screen is opened to edit an existing card; the extra key comes from
       // a string resource.
       bankUrl = (EditBankUrl) getIntent().getSerializableExtra(getString(R.string.edit_bank_selsect));
       if (bankUrl !=null){
           bindPresenter.loadBankIndex(bankUrl.index);
           isEditing = true;
       }


    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh)
                .setClickById(R.id.bank_name)
                .setClickById(R.id.bank_location)
                .setClickById(R.id.re_confirm)
                .setClickById(R.id.load_error)
        ;
        bankNumInput.setOnFocusChangeListener(this);
        bankNameInput.setOnFocusChangeListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                // Retrying the card load reuses the index taken from the intent.
                bindPresenter.loadBankIndex(bankUrl.index);
                break;
            case R.id.bank_name:
                // 136: 选择银行的请求码
                AppHelper.startActivityForResult(BankListActivity.class, this, 136);
                break;
            case R.id.bank_location:
                if (null != addressPicker)
                    addressPicker.show();
                break;
            /**
             * 重复确认
             */
            case R.id.re_confirm:
                isEditing = false;
                // The checks run left to right and stop at the first failure, so at most one toast
                // appears. checkCityAndBank also writes the token, branch name and card number
                // into bankParams, so it must run before submitForm.
                if (checkBankId() && checkBankName() && checkCityAndBank()) {
                    // The collected parameters are submitted together with bankUrl.conifm.
                    bindPresenter.submitForm(bankParams, bankUrl.conifm);
                }
                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            default:
        }
    }

    @Override
    public void showAreas(final List<String> provinces, final List<List<String>> cities, final List<List<List<String>>> counties) {
        addressPicker = new OptionsPickerDialog();
        addressPicker.build(new OptionsPickerDialog.OnOptionsSelectedListener() {
                               @Override
                               public void onOptionsSelected(int options1, int options2, int options3, View v) {
                                   // The picker indices address parallel nested lists.
                                   // cities.get(p) holds the cities of province p, and
                                   // counties.get(p).get(c) holds the counties of city c.
                                   String selectProvince = provinces.get(options1);
                                   String selectCity = cities.get(options1).get(options2);
                                   String selectCounty = counties.get(options1).get(options2).get(options3);
                                   // Shows the formatted address and stores the three names under
                                   // separate keys; checkCityAndBank later checks only the city
                                   // key.
                                   bankLocationItem.setDetail(areaPresenter.formatAddress(selectProvince, selectCity, selectCounty));
                                   bankLocationItem.setDetailColor(R.color.text_main);
                                   bankParams.put(getString(R.string.province), selectProvince);
                                   bankParams.put(getString(R.string.city), selectCity);
                                   bankParams.put(getString(R.string.county), selectCounty);
                               }

                               @Override
                               public void onCancel() {

                               }
                           },

                this, getString(R.string.bank_location),
                getString(R.string.open_cancel)
        ).setLinkedOptions(provinces, cities, counties);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showItem(EditBankBean.DataBean data) {
            // The real name is shown only when the info block exists, and setDetailText also skips
            // blank names.
            if (data.getInfo()!= null){
                String realName =data.getInfo().getReal_name();
                setDetailText(R.id.bank_user, realName);
            }
            // The card's cid is put into the parameters only when a bank record with a uid is
            // returned, so it goes out with the next submit.
            if (data.getBank() !=null && data.getBank().getUid() != null ){
                String cid = data.getBank().getCid();
                bankParams.put(getString(R.string.cid), cid);
        }
    }

    @Override
    public void onSubmitSuccess(String url) {
        // The URL only selects which log line is written; both cases then go through the same
        // refresh, success screen and finish.
        if ("https://www.app-server.example/api/uc/bind".equals(url)){
            LogUtils.log("--","绑定成功----");
        }else if ("https://www.app-server.example/api/uc/edit_bank".equals(url)){
            LogUtils.log("--","更换成功----");
        }
        // Posts this class's name, so subscribers can tell which screen sent the refresh.
        EventBus.getDefault().post(new MeEventRefresh(this.getClass().getName()));
        AppHelper.startActivityWithAnim(BankSuccessActivity.class, this, true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // 从银行列表返回，结果格式为 银行名_银行代码
        if (requestCode == 136 && resultCode == 102) {
            String resultString = data.getStringExtra(getString(R.string.domain));
            if (!TextUtils.isEmpty(resultString)){
                // Index 0 is the shown bank name and index 1 is stored as bank_code for the
                // submit. For 'X_Y' the row shows X and bank_code becomes Y.
                String[] bankString = resultString.split("_");
                bankNameItem.setDetail(bankString[0]);
                bankNameItem.setDetailColor(R.color.text_main);
                bankParams.put(getString(R.string.bank_code), bankString[1]);
            }

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.input_banknum:
                // Each input hides the keyboard when it loses focus.
                if (!hasFocus) {
                    InputUtils.hideKeyboard(bankNumInput, AppHelper.getContext());
                }
                break;
            case R.id.input_bankname:
                if (!hasFocus) {
                    InputUtils.hideKeyboard(bankNameInput, AppHelper.getContext());
                }
                break;

            default:
        }
    }


    //------辅助方法-----//--------------------------

    private void setDetailText(int itemId, String detail) {
        DetailsLinearlayout item = findView(itemId);
        // When detail is blank, the row keeps whatever text it already had.
        if (!TextUtils2.isBlank(detail)) {
            item.setDetail(detail);
        }
    }
    //------验证-----//--------------------------

    /**
     * 将token和银行卡信息放入参数，并验证城市和银行是否已经选择
     */
    private boolean checkCityAndBank() {
        // The token defaults to empty when none is stored, and it is added to the parameters
        // without a check.
        String token = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
        bankParams.put(AppHelper.getString(R.string.token), token);
        bankParams.put(getString(R.string.card_address), bankNameInput.getText().toString().trim());
        bankParams.put(getString(R.string.card_id), bankNumInput.getText().toString().trim());
        // City is checked before bank, so with neither chosen only the city toast is shown.
        if (TextUtils.isEmpty(bankParams.get(getString(R.string.city)))) {
            ToastUtils.postCenter(getString(R.string.please_select_city));
            return false;
        }
        if (TextUtils.isEmpty(bankParams.get(getString(R.string.bank_code)))) {
            ToastUtils.postCenter(getString(R.string.please_select_bank));
            return false;
        }
        return true;
    }

    private boolean checkBankId() {
        // The trimmed card number is tested by matchesDigits with 16 and 20 as the bounds.
        if (!TextUtils2.matchesDigits(bankNumInput.getText().toString().trim(), 16, 20)) {
            ToastUtils.postCenter(getString(R.string.bankid_error));
            return false;
        } else {
            return true;
        }
    }

    private boolean checkBankName() {
        if (TextUtils2.isBlank(bankNameInput.getText().toString().trim())) {
            ToastUtils.postCenter(getString(R.string.bankname_error));
            return false;
        } else {
            return true;
        }
    }


    //---生命周期方法--------
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditBankActivity");
        MobclickAgent.onResume(this);

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditBankActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        // Only a login event triggers a reload, and only while the screen is still in edit mode.
        if (event != null && LoginActivity.class.getName().equals(event.getName())) {

            if (isEditing){
                bindPresenter.loadBankIndex(bankUrl.index);
            }
        }
    }

}
