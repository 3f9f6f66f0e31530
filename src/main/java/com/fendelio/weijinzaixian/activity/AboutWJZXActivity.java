/*
 * Shows an about screen made of three swipeable pages under a tab indicator. initView sets the
 * title and builds the fragment list and the title list in matching order. Both lists go to a
 * pager adapter, and the indicator is then bound to the pager. The back control finishes the
 * screen with an animation, and each resume and pause is passed to the analytics agent.
 */
package com.fendelio.weijinzaixian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.viewpager.StringTitleFragmentPagerAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.ViewPagerIndilcate;
import com.fendelio.weijinzaixian.fragment.about.AboutFragment;
import com.fendelio.weijinzaixian.fragment.about.RunReportFragment;
import com.fendelio.weijinzaixian.fragment.about.ServiceFragment;
import com.fendelio.weijinzaixian.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**关于页面
 */
public class AboutWJZXActivity extends BaseActivity {

    /**
     * Set in initView; it stays null until initView runs.
     */
    TextView titleView;//标题

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_wjzx;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.details_name);
        titleView.setText("关于示例公司");
        // The titles and fragments lists pair by index, so they must keep the same length and
        // order. Index 0 pairs with AboutFragment, 1 with RunReportFragment and 2 with
        // ServiceFragment.
        List<String> titles = Arrays.asList("了解示例公司", "运营报告", "示例公司服务");
        List<Fragment> fragments = new ArrayList<>();
        getIntent();
        fragments.add(AboutFragment.newInstance(null));
        fragments.add(RunReportFragment.newInstance((Bundle) null));
        fragments.add(ServiceFragment.newInstance(null));

        ViewPagerIndilcate tabLayout = findView(R.id.about_viewpager_indicate);
        tabLayout.setTabText(titles);
        ViewPager mViewPager = findView(R.id.about_view_details_pager);
        StringTitleFragmentPagerAdapter adapter = new StringTitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // This runs after setAdapter, so the pager already holds its three pages when the
        // indicator is bound to it.
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // recharge_finsh is the only view registered here, so it is the only id that onViewClick
        // acts on.
        setClickById(R.id.recharge_finsh);

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            default:
        }
    }

    /**友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // This follows super.onResume and pairs with the MobclickAgent.onPause call below, so each
        // visit is reported as a session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
