/*
 * Root screen holding three bottom tabs: home, money and the personal page. Fragments are swapped
 * into the content container by a FragmentTabHost. The activity registers with EventBus in
 * initView and unregisters in onDestroy, so MainPagerBean events can switch tabs while it exists.
 * A new intent can also switch tabs. Tapping the personal tab without a saved token opens
 * LoginActivity instead of switching. initData builds the tabs before initListener wires their
 * clicks, and it starts an update check. Back must be pressed twice within two seconds to leave.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.presenter2.AppUpdater;
import com.fendelio.weijinzaixian.domain.home.Tab;
import com.fendelio.weijinzaixian.domain.other.MainPagerBean;
import com.fendelio.weijinzaixian.fragment.MeFragment;
import com.fendelio.weijinzaixian.fragment.money.MoneyFragment;
import com.fendelio.weijinzaixian.fragment.home.HomeFragment;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.ActivityProvider;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener, ActivityProvider {

    private FragmentTabHost tabHost;
    private List<Tab> tabs;
    private AppUpdater appUpdater;
    private long lastBackPressTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // Turns off the analytics SDK's automatic per-activity duration tracking for this screen.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void initData() {
        initTabs();
        appUpdater = new AppUpdater(this);
        appUpdater.checkUpdate();
    }

    private void initTabs() {

        buildTabs();
        tabHost = findView(R.id.tab_call);
        // Fragments for the tabs are placed into the view with id content.
        tabHost.setup(this, getSupportFragmentManager(), R.id.content);

        for (int i = 0; i < tabs.size(); i++) {
            // The localized title serves both as the tab's tag and its label.
            String tabTitle = getResources().getString(tabs.get(i).getTilte());
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitle);
            View view = LayoutInflater.from(this).inflate(R.layout.partial_tabhost_button, null);
            ImageView image = view.findViewById(R.id.tab_photo);
            TextView text = view.findViewById(R.id.tab_text);
            image.setImageResource(tabs.get(i).getPhoto());
            text.setText(tabTitle);
            tabSpec.setIndicator(view);
            tabHost.addTab(tabSpec, tabs.get(i).getFragment(), null);
        }

        // Home is selected first, and the divider is cleared only after all tabs exist.
        tabHost.setCurrentTab(0);
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    private void buildTabs() {
        tabs = Arrays.asList(
                new Tab(R.string.bt_home, R.drawable.btn_tab_drawable_home_selector, HomeFragment.class),
                new Tab(R.string.bt_money, R.drawable.btn_tab_drawable_money_selector, MoneyFragment.class),
                new Tab(R.string.bt_me, R.drawable.btn_tab_drawable_me_selector, MeFragment.class)
        );
    }

    @Override
    public void initListener() {
        tabHost.setOnTabChangedListener(this);
        // 个人页：未登录时跳转登录页
        tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing token counts as logged out.
                if (TextUtils.isEmpty((String) SharedPrefsUtils
                        .getValue(AppHelper.getContext(), getString(R.string.token), ""))) {
                    AppHelper.startTopActivity(LoginActivity.class, MainActivity.this, true);
                } else {
                    tabHost.setCurrentTab(2);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onProfileSignOff();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MainPagerBean msg) {
        if (msg != null) {
            tabHost.setCurrentTab(msg.getPager());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The tab index comes under the flags-string key; an intent without it selects the
            // first tab.
            int position = intent.getIntExtra(getString(R.string.flags), 0);
            if (position >= 0 || position <= tabs.size() - 1) {
                tabHost.setCurrentTab(position);
            }
        }
    }

    /**
     * 双击退出应用
     */
    @Override
    public void onBackPressed() {
        // First press (or one more than 2000 ms after the last) shows a hint and records the time;
        // e.g. presses at 10000 and 11500 ms differ by 1500, so the second exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShort(AppHelper.getContext(), "再按一次退出应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Lets ActivityProvider users, such as AppUpdater, get this activity.
        return this;
    }
}
