/*
 * Shows messages as two swipeable tabs, a notice list and a personal message list, each backed by
 * its own fragment. The intent's flags extra decides whether the second tab starts marked as new,
 * and the first time that tab is opened the mark is cleared through the tab indicator. initData
 * builds the tabs and pager and must run before initListener, which registers this activity as the
 * page-change listener on that indicator.
 */
package com.fendelio.weijinzaixian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.viewpager.TabFragmentPagerAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.ViewPagerIndilcate;
import com.fendelio.weijinzaixian.domain.me.MessageTab;
import com.fendelio.weijinzaixian.fragment.MessageOneFragment;
import com.fendelio.weijinzaixian.fragment.MessageTwoFragment;
import com.fendelio.weijinzaixian.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageActivity extends BaseActivity implements ViewPagerIndilcate.TabChangeListener {
    private ViewPagerIndilcate tabIndicator;
    private int unreadFlag;
    private boolean refreshSent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.me_message));
        // Any value above zero marks the second tab as new; the default is 0, which means no mark.
        unreadFlag = getIntent().getIntExtra(getString(R.string.flags), 0);
    }


    @Override
    public void initData() {
        /*ViewPager 中用到的 TAB*/
        List<MessageTab> tabs = Arrays.asList(
                new MessageTab(getString(R.string.weijin_notice),false),
                new MessageTab(getString(R.string.my_message),unreadFlag>0?(true):(false)));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MessageOneFragment.newInstance(null));
        fragments.add(MessageTwoFragment.newInstance((Bundle) null));

        tabIndicator = findView(R.id.viewpager_indicate);
        ViewPager viewPager = findView(R.id.view_pager);
        tabIndicator.setTabs(tabs);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        // With only two pages, a limit of 1 keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(1);
        tabIndicator.setupWithViewPager(viewPager);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
        // Relies on initData having assigned tabIndicator already; otherwise this call would fail
        // on null.
        tabIndicator.setOnPageChangeListener(this);

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Clears the new mark the first time page 1 is selected; refreshSent blocks any repeat, so
        // later visits do nothing.
        if (position == 1 && !refreshSent) {
            tabIndicator.setNotNew(position);
            refreshSent = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
}
