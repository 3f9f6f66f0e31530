/*
 * Shows customer-service contacts and acts on taps: the hotline row starts a phone call, the
 * WeChat row opens a QR-code dialog, and the Weibo row opens the official Weibo page in
 * MeWebViewActivity. handleArguments registers the three rows through setClickById, and
 * onViewClick dispatches on the tapped view's id. onResume and onPause report the page to
 * MobclickAgent.
 */
package com.fendelio.weijinzaixian.fragment.about;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.MeWebViewActivity;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogAction;
import com.fendelio.weijinzaixian.custom_view.dialog.DialogHelper;
import com.fendelio.weijinzaixian.domain.other.WebViewInfo;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ChannelUtil;

public class ServiceFragment extends BaseFragment {
    /**
     * Number passed to ChannelUtil.callPhone when the hotline row is tapped.
     */
    private String hotline = "4001234567";

    public static ServiceFragment newInstance(Bundle bundle) {
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_about_wjservice;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleArguments(Bundle extraBundle) {
        initListeners();
    }

    protected void initListeners() {
        bindClickListeners();
    }

    @Override
    protected void onViewClick(View view) {
        // An id not listed here matches no case and nothing happens.
        switch (view.getId()) {
            case R.id.hotline_about_serviceLayout:
                ChannelUtil.callPhone(mActivity, hotline);
                break;
            case R.id.weixin_about_serviceLayout:
                DialogHelper dialogHelper = new DialogHelper(mActivity);
                dialogHelper.showQrcodeDialog(new DialogAction.DialogListener() {
                    @Override
                    public void onAction(AlertDialog dialog) {
                    }
                });
                break;
            case R.id.weibo_about_serviceLayout:
                // Opens the page inside the app's own web view, titled 官方微博, not in a separate
                // Weibo app.
                AppHelper.startActivityWithExtra(MeWebViewActivity.class, mActivity, getString(R.string.web_url), new WebViewInfo("https://m.weibo.cn/p/1005050000000000", "官方微博"), true);
                break;
        }
    }

    /**
     * Each id registered here needs a matching case in onViewClick to do anything.
     */
    public void bindClickListeners() {
        setClickById(R.id.hotline_about_serviceLayout);
        setClickById(R.id.weixin_about_serviceLayout);
        setClickById(R.id.weibo_about_serviceLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WJServiceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WJServiceFragment");
    }
}
