/*
 * Withdrawal screen. WithdrawPresenter loads the balance and the bound card into bindBalance,
 * which sets the hint, stores availableBalance and chooses the fee notice. Typing an amount
 * enables confirm and recomputes the fee notice against SERVICE_FEE_THRESHOLD. Confirm requires an
 * amount of at least 100 and then sends it to presenter.checkWithdraw. finishAfterWithdraw posts
 * MeEventRefresh with this class name before closing. The screen registers with EventBus in
 * initView and unregisters in onDestroy.
 */
package com.fendelio.weijinzaixian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.WithdrawBean;
import com.fendelio.weijinzaixian.image.ImageLoader;
import com.fendelio.weijinzaixian.account.WithdrawPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements TextWatcher {

    private EditText amountEdit;
    private WithdrawPresenter presenter;
    /**
     * Set true in initData and cleared on the first confirm press, and nothing sets it back. After
     * that press, login events no longer reload the balance.
     */
    private boolean needReload;
    /**
     * Stays 0 until bindBalance runs, so the withdraw-all button does nothing before the first
     * load succeeds.
     */
    private double availableBalance;

    /**
     * Amounts at or above this value show service_money1; for example, 50000 shows service_money1
     * and 49999.99 shows service_money2.
     */
    public static final int SERVICE_FEE_THRESHOLD = 50000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string.withdraw));//标题
        setTextById(R.id.include_pic, getString(R.string.withdraw_list));//提现记录
        findView(R.id.include_pic).setVisibility(View.VISIBLE);
        amountEdit = findView(R.id.input_money);

    }

    @Override
    public void initData() {
        presenter = new WithdrawPresenter(this);
        presenter.loadWithdraw();
        needReload = true;
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.include_pic).setClickById(R.id.re_confirm).setClickById(R.id.withdraw_all).setClickById(R.id.load_error);
        amountEdit.addTextChangedListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        TreeMap<String, String> params;
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.include_pic:
                AppHelper.startActivityWithAnim(WithdrawListActivity.class, this, true);
                break;
            case R.id.re_confirm:
                needReload = false;
                if (validateAmount()) {
                    params = new TreeMap<>();
                    // The trimmed text is sent as typed, not the parsed double that validateAmount
                    // checked.
                    params.put(getString(R.string.withdraw_money), amountEdit.getText().toString().trim());
                    presenter.checkWithdraw(params);
                }
                break;
            case R.id.withdraw_all:
                if (availableBalance > 0) {
                    // Concatenating a double gives Double.toString form: 1500 becomes "1500.0",
                    // and values from 10^7 up use exponent form such as "1.0E7". setText triggers
                    // onTextChanged, which enables confirm and updates the fee notice.
                    amountEdit.setText(availableBalance + "");
                }

                break;
            case R.id.load_error:
                presenter.loadWithdraw();
                break;
        }
    }

    private boolean validateAmount() {
        double money = TextUtils2.parseDouble(amountEdit.getText().toString().trim());
        // For example, 99.5 is rejected and 100 passes.
        if (money < 100) {
            ToastUtils.postCenter(getString(R.string.withdraw_text));
            return false;
        }
        return true;
    }

    public void bindBalance(WithdrawBean.DataBean bean) {
        //余额
        amountEdit.setHint("可提现" + bean.getAccount_money() + "元");
        // Before any amount is typed, the fee notice reflects the whole balance; typing replaces
        // it with the fee notice for the typed amount.
        availableBalance = TextUtils2.parseDouble(bean.getAccount_money());
        updateServiceFee(availableBalance);
        //银行卡绑定信息
        WithdrawBean.DataBean.BankBean bankBean = bean.getBank();
        if (bankBean != null) {
            TextView bankView = findView(R.id.bank_info);
            ImageLoader.setCompoundDrawable(bankBean.getImg(), bankView, R.dimen.x48);
            String cardId = bankBean.getCard_id();
            // Shows the bank name followed by the last four characters of card_id; "12345678"
            // gives "(尾号5678)".
            bankView.setText(bankBean.getBank_name() + "(尾号" + cardId.substring(cardId.length() - 4, cardId.length()) + ")");
        }
    }

    public void finishAfterWithdraw() {
        // The class name lets subscribers filter the event; SafetyActivity's filter does not
        // include this name.
        EventBus.getDefault().post(new MeEventRefresh(this.getClass().getName()));
        AppHelper.finishWithAnim(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's length rather than s, which gives the same result because s is that
        // field's text.
        if (amountEdit.length() > 0) {
            setConfirmEnabled(true);
            updateServiceFee(TextUtils2.parseDouble(s.toString().trim()));
            findView(R.id.service_money).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.service_money).setVisibility(View.GONE);
            setConfirmEnabled(false);
        }
    }

    /**
     * 手续费跟随金额的变动显示
     */
    private void updateServiceFee(double money) {
        if (money >= SERVICE_FEE_THRESHOLD) {
            setTextById(R.id.service_money, getString(R.string.service_money1));
        } else {
            setTextById(R.id.service_money, getString(R.string.service_money2));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void setConfirmEnabled(boolean enabled) {

        findView(R.id.re_confirm).setEnabled(enabled);
        if (!enabled) {
            findView(R.id.re_confirm).setBackgroundDrawable(AppHelper.getResources().getDrawable(R.drawable.btn_recharge_not_down));
        } else {
            findView(R.id.re_confirm).setBackgroundDrawable(AppHelper.getResources().getDrawable(R.drawable.btn_recharge_noraml));
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        // Only login events reload, and only while needReload is still true.
        if (event != null && LoginActivity.class.getName().equals(event.getName())) {
            if (needReload) {
                presenter.loadWithdraw();
            }
        }
    }

    //用于友盟
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WithdrawActivity");
        MobclickAgent.onResume(this);
    }

    //用于友盟
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WithdrawActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
