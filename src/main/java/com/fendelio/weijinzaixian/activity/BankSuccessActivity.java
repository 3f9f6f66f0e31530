/*
 * Shows the details of the user's bound bank card and offers recharge and card-change actions.
 * BankIndexPresenter loads the card, and showBankInfo fills the views from it. initView pushes the
 * activity onto ActivityStack and initData registers it with EventBus; onDestroy undoes both. A
 * login refresh event reloads the card.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.BankIndexPresenter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.domain.me.EditBankBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.image.ImageLoader;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：成功绑定银行卡的银行卡详情页
 */
public class BankSuccessActivity extends BaseActivity {

    private BankIndexPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_success;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.my_bank));
        // Kept on ActivityStack for the activity's whole life and removed in onDestroy.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void initData() {
        presenter = new BankIndexPresenter(this);
        presenter.fetchBankIndex();
        // Registration happens after the first fetch has started; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.recharge_money).setClickById(R
                .id.load_error);
        setClickById(R.id.update_bank);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                presenter.fetchBankIndex();
                break;
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.recharge_money:
                AppHelper.startActivityWithAnim(RechargeActivity.class, this, true);
                break;
            case R.id.update_bank:
                // Opens ReadNoticeActivity with a fixed page address as its data.
                AppHelper.startActivityWithData(ReadNoticeActivity.class, this,
                        "https://www.lending-app.example/about/apply.html", true);
                break;
            default:
                break;
        }
    }

    //显示银行卡信息
    public void showBankInfo(EditBankBean.DataBean.BankBean bankBean) {
        TextView bankName = findView(R.id.bank_name);
        //设置银行logo图片
        ImageLoader.setCompoundDrawable(bankBean.getImg(), bankName, R.dimen.x72);
        bankName.setText(bankBean.getBank_name());
        // Each line is a label string followed by the value. The city line joins province, city
        // and district with no separator, so P, C and D give the label plus "PCD".
        setTextById(R.id.user_name, getString(R.string.succ_name) + bankBean.getBank_user())
                .setTextById(R.id.bank_id, bankBean.getCard_id())
                .setTextById(R.id.bank_city, getString(R.string.succ_city) + bankBean
                        .getProvince() + bankBean
                        .getCity() + bankBean
                        .getDistrict())
                .setTextById(R.id.bank_location, getString(R.string.succ_loca) + bankBean
                        .getCard_address());
    }

    private void showUpdateConfirm() {
        new DialogHelper(this).showConfirm(AppHelper.getString(R.string
                .comfirm_update), new DialogAction() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                // This screen finishes before RealNameUpdateActivity starts, so going back from
                // there does not return here.
                BankSuccessActivity.this.finish();
                AppHelper.startActivityWithAnim(RealNameUpdateActivity.class, BankSuccessActivity
                        .this, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both removals run on every destroy, matching the push in initView and the register in
        // initData.
        ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh bean) {
        if (bean != null && LoginActivity.class.getName().equals(bean.getName())) {
            // Reloads the card after a login event, the same fetch used by load_error.
            presenter.fetchBankIndex();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BankSuccessActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BankSuccessActivity");
        MobclickAgent.onPause(this);
    }
}
