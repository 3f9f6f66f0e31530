/*
 * Shows the user's automatic-investment settings and lets them turn the feature on or off.
 * AutoInvestPresenter loads the data and passes it to setContent, which fills the detail rows and
 * keeps autoList and autoId for the row clicks and the switch to use later. Turning the switch on
 * sends status "1" at once. Turning it off first asks for confirmation, and waitingForConfirm
 * tracks that open dialog so the switch can be put back. The settings are fetched again on retry,
 * on a new intent, on pull-to-refresh and on a login event from EventBus.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.AutoInvestPresenter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.ButtonView;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.custom_view.other.DetailsLinearlayout;
import com.fendelio.weijinzaixian.domain.me.AutoSetBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ArrayUtils;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.view.common.TextMessageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：自动投资设置首页
 */
public class AutoSetActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, TextMessageView<AutoSetBean.DataBean>, ButtonView.SwitchChangeListener {

    private AutoInvestPresenter presenter;
    private ButtonView switchButton;
    /**
     * Settings from the last setContent call that carried an auto_list, and null until then. Its
     * repayment_type is stored after backslashes and quotes are removed.
     */
    private AutoSetBean.DataBean.AutoListBean autoList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent with every open and close request, so toggling the switch before the settings load
     * sends "-1".
     */
    private String autoId = "-1";//未加载到自动投资设置前为-1

    /**
     * Status codes passed to openAutoInvest. setContent and revertStatus read the same "1"/"0"
     * codes.
     */
    public final String statusOn = "1";
    public final String statusOff = "0";

    /**
     * True only while the close-confirmation dialog is showing. Confirm or dismiss clears it, and
     * onBackPressed checks it.
     */
    private boolean waitingForConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_set;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string.auto_invest));
        switchButton = findView(R.id.switch_button);
    }

    @Override
    public void initData() {
        presenter = new AutoInvestPresenter(this);
        // The fetch starts before refreshLayout is looked up. Its result arrives through
        // setContent.
        presenter.fetchAutoSet();
        refreshLayout = findView(R.id.sf);
        refreshLayout.setColorSchemeResources(R.color.main_gradual, R.color
                .main_gradual_down);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the settings whenever this existing instance receives a new intent instead of
        // being recreated.
        presenter.fetchAutoSet();
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.load_error);
        //设置自动投资
        setClickById(R.id.set1);
        setClickById(R.id.set2);
        setClickById(R.id.set3);
        setClickById(R.id.set4);
        setClickById(R.id.set6);
        // Needs switchButton from initView and refreshLayout from initData, so both must be found
        // before this runs.
        switchButton.setChangeListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.load_error:
                presenter.fetchAutoSet();
                break;
            case R.id.set1:
            case R.id.set2:
            case R.id.set3:
            case R.id.set4:
            case R.id.set6:
                // Every row opens the same editor with autoList. autoList stays null until
                // setContent has received an auto_list.
                AppHelper.startActivityWithData(AutoInvestActivity.class, this,
                        autoList, true);
                break;
            default:
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onStatusSaved(String status) {
        // Precondition: setContent has already set autoList, or this throws NullPointerException.
        // It keeps the cached copy that the rows pass to the editor in step with the saved status.
        autoList.setStatus(status);
    }


    @Override
    public void setContent(AutoSetBean.DataBean data) {
        // Account money always gets the 元 suffix, even when no auto_list is present.
        setDetailText(R.id.set1, data.getAccount_money() + "元");
        AutoSetBean.DataBean.AutoListBean autoSet = data.getAuto_list();
        String[] autoTypes = null;
        if (autoSet != null) {
            autoList = autoSet;
            autoId = autoSet.getId();
            // Only status "1" turns the switch on; any other value turns it off.
            switchButton.setSwitch("1".equals(autoSet.getStatus()));
            // The auto_status preference is overwritten only for "1" or "0". Any other status
            // leaves the previously stored value.
            if ("1".equals(autoSet.getStatus())) {
                SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R
                        .string.auto_status), "1");
            } else if ("0".equals(autoSet.getStatus())) {
                SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R
                        .string.auto_status), "0");
            }
            // Each range row shows its no-limit text when its flag is "0", and otherwise
            // first—last plus a unit. For example, tender_money_limit 100 and tender_account 5000
            // give "100—5000元".
            String tenderLimit = "0".equals(autoSet.getTender_type()) ? getString
                    (R.string.tender_money_limit) : autoSet
                    .getTender_money_limit() + "—" + autoSet.getTender_account() +
                    "元";
            String timeLimit = "0".equals(autoSet.getTimelimit_day_status()) ?
                    getString(R.string.time_limit) : autoSet
                    .getTimelimit_day_first() + "—" + autoSet
                    .getTimelimit_day_last() + "天";
            String aprLimit = "0".equals(autoSet.getApr_status()) ? getString(R
                    .string.arp_limit) : autoSet
                    .getApr_first() + "—" + autoSet.getApr_last() + "%";
            setDetailText(R.id.set2, tenderLimit);
            setDetailText(R.id.set3, timeLimit);
            setDetailText(R.id.set4, aprLimit);
            // The first replace removes each pair of backslash characters and the second removes
            // each double quote. So the text "1","3" becomes 1,3 and splits into ["1", "3"].
            String autoType = autoSet.getRepayment_type().replace("\\\\", "")
                    .replace("\"", "");
            // Written back so that the editor opened from the rows receives the cleaned list.
            autoList.setRepayment_type(autoType);
            autoTypes = autoType.split(",");
        }
        //有一个不限则显示不限
        if (ArrayUtils.isEmpty(autoTypes) || autoTypes.length < 3) {
            List<AutoSetBean.DataBean.RepaymentBean> repayment = data
                    .getRepayment();
            if (!ListUtils.isEmpty(repayment) && !ArrayUtils.isEmpty(autoTypes)) {
                StringBuffer stringBuffer = new StringBuffer();
                // Names are collected in the order of the repayment list, not of autoTypes. For
                // example, types ["3","1"] with keys 1 (A), 2 (B) and 3 (C) build "A,C,".
                for (AutoSetBean.DataBean.RepaymentBean bean : repayment) {
                    for (int i = 0; i < autoTypes.length; i++) {
                        if (autoTypes[i].equals(bean.getKey())) {
                            stringBuffer.append(bean.getName()).append(",");
                        }
                    }
                }
                String repayment_type = stringBuffer.toString();
                // Drops the trailing comma, so "A,C," becomes "A,C". When nothing matched, the
                // buffer is empty and set6 is left unchanged.
                if (repayment_type.length() > 1) {
                    setDetailText(R.id.set6, repayment_type.substring(0, repayment_type
                            .length() - 1));
                }
            }
        } else {
            setDetailText(R.id.set6, getString(R.string.not_rule));
        }
    }

    @Override
    public void revertStatus(String status) {
        // Sets the switch opposite to the given status: "1" turns it off, "0" turns it on, and any
        // other value leaves it alone.
        if ("1".equals(status)) {
            switchButton.setSwitch(false);
        }
        if ("0".equals(status)) {
            switchButton.setSwitch(true);
        }
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        // Opening is requested immediately; closing waits for the answer from showCloseConfirm's
        // dialog.
        if (isChecked) {
            presenter.openAutoInvest(autoId, statusOn);
        } else {
            showCloseConfirm();
        }
    }

    private void showCloseConfirm() {
        waitingForConfirm = true;
        // Confirm sends the close request. Dismissing without confirming puts the switch back on,
        // because the user had already flipped it off.
        new DialogHelper(this).showConfirm(AppHelper.getString(R.string.offon_auto),
                new DialogAction() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        waitingForConfirm = false;
                        presenter.openAutoInvest(autoId, statusOff);
                    }

                    @Override
                    public void dismissIfShowing(AlertDialog dialog) {
                        super.dismissIfShowing(dialog);
                        waitingForConfirm = false;
                        switchButton.setSwitch(true);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back while the confirm dialog is pending counts as cancelling, so the switch
        // returns to on.
        if (waitingForConfirm) {
            switchButton.setSwitch(true);
        }
    }

    private void setDetailText(int viewId, String content) {
        DetailsLinearlayout linearlayout = findView(viewId);
        // Blank content leaves the row's previous detail text in place instead of clearing it.
        if (!TextUtils2.isBlank(content)) {
            linearlayout.setDetail(content);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh bean) {
        // Only refresh events named after LoginActivity trigger a reload. POSTING runs this on the
        // thread that posted the event.
        if (bean != null && LoginActivity.class.getName().equals(bean.getName())) {
            presenter.fetchAutoSet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart here matches the one given to onPageEnd in onPause.
        MobclickAgent.onPageStart("AutoSetActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AutoSetActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView. Without it the bus keeps a reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The spinner stops right away instead of when the data returns. The reload goes through
        // refreshAutoSet, not fetchAutoSet.
        refreshLayout.setRefreshing(false);
        presenter.refreshAutoSet();
    }
}
