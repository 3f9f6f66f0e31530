/*
 * Shows the referral record screen: a two-tab pager for friends and rewards. Each tab is a
 * fragment built with no arguments, and the tab titles are given to both the indicator and the
 * pager adapter.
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
import com.fendelio.weijinzaixian.fragment.MyFriendFragment;
import com.fendelio.weijinzaixian.fragment.MyRewardFragment;
import com.fendelio.weijinzaixian.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推荐记录
 */
public class RecommendedRecordActivity extends BaseActivity {
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommended_record;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, "推荐记录");
    }

    @Override
    public void initData() {
        // Titles are matched to fragments by position, so their order must follow the fragments
        // list below.
        List<String> titles = Arrays.asList("我的好友", "我的奖励");
        List<Fragment> fragments = new ArrayList<>();
        bundle = new Bundle();
        String token = getIntent().getStringExtra("token");
        bundle.putString("borrowing_id", token);
        fragments.add(MyFriendFragment.newInstance(null));
        fragments.add(MyRewardFragment.newInstance(null));
        ViewPagerIndilcate tabIndicator = findView(R.id.recommended_record_viewpager_indicate);
        tabIndicator.setTabText(titles);
        ViewPager pager = findView(R.id.recommended_record_viewpager);
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // One offscreen page on each side means that with two tabs both fragments stay alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        // Linked after the adapter is set, so the indicator follows the pager's pages and swipes.
        tabIndicator.setupWithViewPager(pager);

    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);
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
