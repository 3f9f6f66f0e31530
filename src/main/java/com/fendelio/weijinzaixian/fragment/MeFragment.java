/*
 * Builds the signed-in user's account page: balances, bank-card count, an unread-message icon, and
 * buttons that open recharge, withdraw, card, investment, auto-invest, referral, safety and about
 * screens or confirm logout. With no stored token, handleArguments sends the user to login and
 * wires nothing else. Otherwise it binds the views, creates a UserPresenter that loads user info,
 * and subscribes to MeEventRefresh. The UserInfoView callbacks showUserInfo and clearUserInfo fill
 * or reset safetyInfo, unreadCount and the saved auto-invest status, which onViewClick later reads
 * to pick a screen or a dialog. Pull-to-refresh and every MeEventRefresh reload the same user
 * info.
 */
package com.fendelio.weijinzaixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.AboutWJZXActivity;
import com.fendelio.weijinzaixian.activity.AutoInvestActivity;
import com.fendelio.weijinzaixian.activity.AutoSetActivity;
import com.fendelio.weijinzaixian.activity.CardActivity;
import com.fendelio.weijinzaixian.activity.EditBankActivity;
import com.fendelio.weijinzaixian.activity.FundDetailActivity;
import com.fendelio.weijinzaixian.activity.InvestListActivity;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.MessageActivity;
import com.fendelio.weijinzaixian.activity.RealNameActivity;
import com.fendelio.weijinzaixian.activity.RechargeActivity;
import com.fendelio.weijinzaixian.activity.RecommendedActivity;
import com.fendelio.weijinzaixian.activity.SafetyActivity;
import com.fendelio.weijinzaixian.activity.WithdrawActivity;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.constants.MyApplication;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.custom_view.other.DetailsLinearlayout;
import com.fendelio.weijinzaixian.domain.me.EditBankUrl;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.SafetyBean;
import com.fendelio.weijinzaixian.domain.me.UserBean;
import com.fendelio.weijinzaixian.domain.other.MainPagerBean;
import com.fendelio.weijinzaixian.account.UserPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.TextUtils2;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.UserInfoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ViewTreeObserver.OnScrollChangedListener, UserInfoView {
    private SwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;

    /**
     * Unread count from the last showUserInfo. It decides which message icon is shown and is
     * passed to MessageActivity when the message button is clicked.
     */
    private int unreadCount;
    /**
     * Last auto_status received, also written to shared preferences. onViewClick reads the
     * preference copy, not this field.
     */
    private String autoStatus = "-1";
    //*-*-*-UserPresenter
    private UserPresenter presenter;
    /**
     * Real-name and bank status shared by the click gate, checkRealNameAndBank, the dialogs and
     * SafetyActivity. It stays null until initPresenter runs, which happens only on the token
     * branch of handleArguments.
     */
    private SafetyBean safetyInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // An empty token, or none stored, means nobody is signed in. LoginActivity then gets the
        // token_error message and this class name. The else branch is skipped, so listeners,
        // presenter and EventBus registration are never set up.
        if (TextUtils.isEmpty((String) SharedPrefsUtils.getValue(AppHelper.getContext(),
                getString(R.string.token), ""))) {
            AppHelper.startTopActivityWithExtra(LoginActivity.class, mActivity, AppHelper
                    .getString(R.string.token_error), MeFragment.class.getName(), true);
        } else {
            refreshLayout = findView(R.id.sf);
            refreshLayout.setColorSchemeResources(
                    R.color.main_gradual, R.color.main_gradual_down);
            scrollView = findView(R.id.sv);
            initListeners();
            initPresenter();
            // Registered after the presenter exists, because onMessage calls
            // presenter.loadUserInfo().
            EventBus.getDefault().register(this);
        }
    }

    private void initPresenter() {
        presenter = new UserPresenter(this);
        presenter.loadUserInfo();
        // Placeholder values: -1 for bank and "100" for real-name. clearUserInfo restores exactly
        // this pair.
        safetyInfo = new SafetyBean( -1, "100");
    }

    private void initListeners() {
        setClickById(R.id.recharge);
        setClickById(R.id.withdraw);
        setClickById(R.id.card);
        setClickById(R.id.me_detail);
        setClickById(R.id.exit);
        setClickById(R.id.invest_list);
        setClickById(R.id.money_detail);

        setClickById(R.id.me_safety);
        setClickById(R.id.me_message);
        setClickById(R.id.auto_invest);
        setClickById(R.id.recommend);
        // Lets onScrollChanged switch pull-to-refresh on and off as the ScrollView moves.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    protected void onViewClick(View view) {
        // The placeholder pair from initPresenter or clearUserInfo means user info is not available
        // yet. Every button, exit included, then only shows a toast.
        if ("100".equals(safetyInfo.getIsRealName()) || safetyInfo.getIsBank() == -1) {
            ToastUtils.postCenter(MyApplication.getAppContext().getString(R.string.inteleteexcetion_me));
        } else {
            switch (view.getId()) {
                case R.id.recharge:
                    // Recharge and withdraw share one check with different prompt texts. The
                    // screen opens only when both real-name and bank card pass; otherwise the
                    // check shows a dialog instead.
                    if (checkRealNameAndBank(getString(R.string.isreal_1), getString(R.string.isbindcard_1))) {
                        AppHelper.startActivityWithAnim(RechargeActivity.class, mActivity, true);
                    }
                    break;
                case R.id.card:
                    // Card screen is opened for a result with request code 17.
                    AppHelper.startActivityForResult(CardActivity.class, mActivity, 17);
                    break;
                case R.id.money_detail:
                    AppHelper.startActivityWithAnim(FundDetailActivity.class, mActivity, true);
                    break;
                case R.id.me_message:
                    // unreadCount is passed along, so MessageActivity gets the count from the last
                    // load, or 0 before any load.
                    AppHelper.startActivityWithFlags(MessageActivity.class, mActivity, unreadCount, true);
                    break;
                case R.id.withdraw:
                    if (checkRealNameAndBank(getString(R.string.isreal_2), getString(R.string.isbindcard_2))) {
                        AppHelper.startActivityWithAnim(WithdrawActivity.class, mActivity, true);
                    }
                    break;
                case R.id.invest_list:
                    AppHelper.startActivityWithAnim(InvestListActivity.class, mActivity, true);
                    break;
                case R.id.auto_invest:
                    // The preference written by showUserInfo decides the target. "2" opens
                    // AutoInvestActivity; any other value, including none saved, opens
                    // AutoSetActivity.
                    String savedAutoStatus = (String) SharedPrefsUtils.getValue(AppHelper
                                    .getContext(),
                            getString(R.string.auto_status), "");
                    LogUtils.log("--", savedAutoStatus + "--值--");
                    if ("2".equals(savedAutoStatus)) {

                        AppHelper.startActivityWithAnim(AutoInvestActivity.class, mActivity, true);
                    } else {
                        AppHelper.startActivityWithAnim(AutoSetActivity.class, mActivity, true);
                    }

                    break;
                case R.id.recommend:
                    AppHelper.startActivityWithAnim(RecommendedActivity.class, mActivity, true);
                    break;
                case R.id.me_safety:

                    // safetyInfo itself is handed over, so SafetyActivity sees the statuses from
                    // the last load.
                    AppHelper.startActivityWithData(SafetyActivity.class, mActivity, safetyInfo, true);
                    break;

                case R.id.me_detail:
                    AppHelper.startActivityWithAnim(AboutWJZXActivity.class, mActivity, true);


                    break;
                case R.id.exit:
                    showLogoutDialog();
                    break;
            }
        }


    }

    /**
     * Real-name is checked before the bank card, so only one dialog appears per click. Returns
     * true only if real-name equals real_1 and isBank is exactly 1. realNamePrompt is the real-name
     * prompt, bankPrompt the bank prompt.
     */
    private boolean checkRealNameAndBank(String realNamePrompt, String bankPrompt) {
        boolean passed = true;
        // real_1 is the text showUserInfo stores when id_status is "1", so this compares against
        // the verified state from the last load.
        if (!getString(R.string.real_1).equals(safetyInfo.getIsRealName())) {
            passed = false;

            showRealNameDialog(realNamePrompt);
        } else {
            if (safetyInfo.getIsBank() != 1) {
                passed = false;
                showBindBankDialog(bankPrompt);
            }
        }
        return passed;
    }

    /**
     * '确认退出登录'弹框
     */
    private void showLogoutDialog() {
        // presenter.logout() runs only from the confirm callback of this dialog.
        new DialogHelper(mActivity).showConfirm(AppHelper.getString(R.string.exit_text), new DialogAction() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                presenter.logout();
            }
        });
    }

    /**
     * '提示实名'弹框
     *
     * @param message 需要显示的弹框内容
     */
    private void showRealNameDialog(String message) {
        // On confirm, RealNameActivity receives the current real-name status string held in
        // safetyInfo.
        new DialogHelper(mActivity).showConfirm(message, new DialogAction() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                //跳转至'实名认证'
                AppHelper.startActivityWithData(RealNameActivity.class, mActivity
                        , safetyInfo.getIsRealName(), true);
            }
        });
    }

    /**
     * '提示绑定银行卡'弹框
     *
     * @param message 需要显示的弹框内容
     */
    private void showBindBankDialog(String message) {
        new DialogHelper(mActivity).showConfirm(message, new DialogAction() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                // 跳转至'编辑银行卡'
                Class<EditBankActivity> clazz = EditBankActivity.class;
                // Two fixed endpoint addresses are bundled and sent with the edit_bank_selsect
                // title to EditBankActivity.
                EditBankUrl editBankUrl = new EditBankUrl("https://www.p2p-lending.example/api/uc/bank_index",
                        "https://www.p2p-lending.example/api/uc/bind");
                AppHelper.startActivityWithExtra(clazz, mActivity, getString(R.string.edit_bank_selsect), editBankUrl, true);
            }
        });

    }

    /**
     * A blank detail leaves the item untouched, so a call with "" keeps whatever text and color
     * the item showed before.
     */
    private void setDetailItem(int viewId, String detail, int detailColor) {
        DetailsLinearlayout item = findView(viewId);
        if (!TextUtils2.isBlank(detail)) {
            item.setDetailColor(detailColor);
            item.setDetail(detail);
        }
    }

    //**************************UserInfoView
    @Override
    public void showUserInfo(UserBean.DataEntity data) {
        // Fills the page from loaded data. A null user skips the name, balances and statuses, but
        // the card item, unread icon and auto status are still updated.
        UserBean.UserEntity user = data.user;
        if (user != null) {
            // Total money is shown with thousands separators and total earnings with two decimals.
            // The remaining and to-collect amounts are shown as received.
            setTextById(R.id.user_name, user.user_name);
            //总资产
            setTextById(R.id.money_total, TextUtils2.formatThousands
                    (user.total_money))
                    .setTextById(R.id.money_remain, user.account_money)
                    .setTextById(R.id.money_total_earnings, TextUtils2
                            .formatTwoDecimals(user.total_interest))
                    .setTextById(R.id.money_collect, user.money_collect);
//        *-*-*-实名认证-银行卡状态*-*-*-
            if ("1".equals(user.id_status)) {
                // id_status "1" stores real_1, anything else stores real_2. After a load
                // isRealName therefore never holds the "100" placeholder, and the click gate
                // depends on bank_status alone.
                safetyInfo.setIsRealName(getString(R.string.real_1));
            } else {
                safetyInfo.setIsRealName(getString(R.string.real_2));
            }
            // bank_status replaces the -1 placeholder; checkRealNameAndBank accepts only 1.
            safetyInfo.setIsBank(user.bank_status);
            safetyInfo.setCard_id(user.card_id);
        }

        // data.card is parsed with -1 as the fallback. For "3" the item shows 3 plus remain_card
        // in text_main; for "0" it shows not_card in text_alert. For -1 or below it passes "",
        // which setDetailItem ignores, keeping the previous text.
        int card = TextUtils2.parseIntOr(data.card, -1);
        //银行卡
        if (card <= -1) {
            setDetailItem(R.id.card, "", 0);
        } else if (card == 0) {
            setDetailItem(R.id.card, getString(R.string.not_card), R.color.text_alert);
        } else {
            setDetailItem(R.id.card, card + getString(R.string.remain_card), R.color.text_main);
        }
        //是否小红点
        ImageView messageIcon = findView(R.id.me_message);
        // An unread count above 0 picks the wd_message02 icon; 0 or less picks wd_message.
        unreadCount = data.unread;

        if (unreadCount > 0) {
            messageIcon.setImageResource(R.mipmap.wd_message02);

        } else {
            messageIcon.setImageResource(R.mipmap.wd_message);
        }
        //autoStatus 自动投标状态
        autoStatus = data.auto_status;
        // Saved under the auto_status key that the auto_invest click reads.
        SharedPrefsUtils.putValue(AppHelper.getContext(),
                getString(R.string.auto_status), autoStatus);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    @Override
    public void onLogout() {
        // MainPagerBean(0) goes out to other EventBus subscribers. The token is then cleared, so
        // the next handleArguments on this page takes the login branch.
        EventBus.getDefault().post(new MainPagerBean(0));
        SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R.string.token), "");

        ToastUtils.postCenter(getString(R.string.exit_msg));

    }

    @Override
    public void clearUserInfo() {
        // Resets the page to zeros and restores the placeholder pair. Every button then only
        // toasts until showUserInfo runs again.
        setTextById(R.id.money_total, "0.00")
                .setTextById(R.id.money_remain, "0.00")
                .setTextById(R.id.money_total_earnings, "0.00")
                .setTextById(R.id.money_collect, "0.00");
        safetyInfo.setIsBank(-1);
        safetyInfo.setIsRealName("100");
        setDetailItem(R.id.card, getString(R.string.not_card), R.color.text_alert);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking under this page name; onPause ends the same page.
        MobclickAgent.onPageStart("MeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in handleArguments, so no MeEventRefresh reaches a destroyed page.
        EventBus.getDefault().unregister(this);
        // The scroll listener went to the window's observer when the view was attached.
        mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    //**************************EventBus<MeEventRefresh>
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        // Any MeEventRefresh reloads, whatever name it carries. MessageTwoFragment posts one with
        // its own class name after its first list load.
        if (event != null) {
            presenter.loadUserInfo();
        }
    }


    //***-*-*-OnScrollChangedListener-*-**
    @Override
    public void onScrollChanged() {
        // Pull-to-refresh is allowed only at scroll position 0. A downward drag lower on the page
        // scrolls the ScrollView instead of refreshing.
        refreshLayout.setEnabled((scrollView.getScrollY() == 0));
    }


    //******SwipeRefreshLayout******
    @Override
    public void onRefresh() {
        // The spinner is hidden at once, so the reload runs without a visible refresh indicator.
        refreshLayout.setRefreshing(false);
        presenter.loadUserInfo();
    }

}
