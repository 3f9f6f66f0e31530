/*
 * Shows the user's security status (real-name verification and bound bank card) and leads to the
 * screens for verifying, managing the card and changing the password. SafetyPresenter loads the
 * data and delivers it to showItem. showItem fills the row details and stores the status in
 * safetyBean, and the bank row's click reads that stored status to choose where to go. The screen
 * registers with EventBus and ActivityStack in initView and leaves both in onDestroy. A
 * MeEventRefresh from the login, verification or bank-edit screen triggers a reload.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.custom_view.other.DetailsLinearlayout;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.SafetyBean;
import com.fendelio.weijinzaixian.domain.me.SafetyDataBean;
import com.fendelio.weijinzaixian.view.common.ItemView;
import com.fendelio.weijinzaixian.presenter.SafetyPresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.TextUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafetyActivity extends BaseActivity implements ItemView<SafetyDataBean.DataBean> {
    private SafetyPresenter presenter;
    private SafetyBean safetyBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safety;
    }

    @Override
    public void initView() {
        // Paired with unregister in onDestroy; without that call, events would still reach this
        // object after the screen is destroyed.
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string.me_safety));
        // Being on the stack lets ResetPasswordActivity and UpdatePassWordActivity close this
        // screen with finishActivityOfClass when they send the user back to login.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void initData() {

        // The bean exists before the load completes, so a click before the first showItem reads
        // the bean's initial values rather than null.
        safetyBean = new SafetyBean();
        presenter = new SafetyPresenter(this);
        presenter.loadSafetyData();
    }

    /**
     * setClickById 设置点击事件
     */
    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.update);
        setClickById(R.id.real_name);

        setClickById(R.id.bank);
        setClickById(R.id.load_error);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.update:
                AppHelper.startActivityWithAnim(UpdatePassWordActivity.class, this, true);
                break;
            case R.id.real_name:
                // Passes the stored display text (real_1, real_2 or the bean's initial value
                // before the first load) to the verification screen.
                AppHelper.startActivityWithData(RealNameActivity.class, this, safetyBean.getIsRealName(), true);
                break;
            case R.id.bank:
                // isRealName holds the display text set in showItem, not a flag. If the text
                // showItem stores changes, this comparison must change with it.
                if (!getString(R.string.real_1).equals(safetyBean.getIsRealName())) {//未实名
                    showRealNameDialog(getString(R.string.isreal_3));
                } else if (safetyBean.getIsBank() != 1) {//未绑卡
                    AppHelper.startActivityWithAnim(AddBankActivity.class, this, true);
                } else {//已绑卡
                    AppHelper.startActivityWithAnim(BankSuccessActivity.class, this, true);
                }
                break;
            case R.id.load_error:
                // The load_error view retries the same load that initData started.
                presenter.loadSafetyData();


                break;
        }
    }

    /**
     * 储蓄卡跳转时的弹框
     */
    private void showRealNameDialog(String content) {
        new DialogHelper(this).showConfirm(content, new DialogAction() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                AppHelper.startActivityWithData(RealNameActivity.class, SafetyActivity.this, safetyBean.getIsRealName(), true);
            }
        });
    }

    /**
     * Blank text leaves the row's current detail and colour unchanged instead of clearing them.
     */
    private void showDetail(int resId, String details, int color) {
        DetailsLinearlayout linear = findView(resId);
        if (!TextUtils2.isBlank(details)) {
            linear.setDetailColor(color);
            linear.setDetail(details);
        }
    }

    @Override
    public void showItem(SafetyDataBean.DataBean bean) {
        String realName;
        String bankInfo;
        int idColorId = R.color.text_main;
        int cardColor = R.color.text_main;
        // Only id_status 1 counts as verified; any other value shows real_2 in the alert colour.
        // Likewise, only bank_status 1 shows the card suffix: bank_card "1234" gives "(尾号1234)".
        if (bean.getId_status() == 1) {
            realName = getString(R.string.real_1);
        } else {
            idColorId = R.color.text_alert;
            realName = getString(R.string.real_2);
        }
        if (bean.getBank_status() == 1) {
            bankInfo = "(尾号" + bean.getBank_card() + ")";
        } else {
            cardColor = R.color.text_alert;
            bankInfo = getString(R.string.bank_1);
        }
        safetyBean.setIsRealName(realName);
        safetyBean.setIsBank(bean.getBank_status());
        showDetail(R.id.real_name, realName, idColorId);
        showDetail(R.id.bank, bankInfo, cardColor);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * POSTING runs this handler on the thread that posted the event, so loadSafetyData starts on
     * that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        // Events named after any other class are ignored. For example, the post that
        // WithdrawActivity sends after a withdrawal does not reload this screen.
        if (event != null && (LoginActivity.class.getName().equals(event.getName())
                || RealNameActivity.class.getName().equals(event.getName())
                || EditBankActivity.class.getName().equals(event.getName()))) {
            presenter.loadSafetyData();
        }
    }

    //用于友盟
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SafetyActivity");
        MobclickAgent.onResume(this);
    }

    //用于友盟
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SafetyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }
}
