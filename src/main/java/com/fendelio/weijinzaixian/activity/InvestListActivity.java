/*
 * Hosts the investment record list as three swipeable tabs: all records, records being repaid and
 * records already recalled. initData builds the tab titles and their fragments in matching order
 * and wraps them in a title-aware pager adapter. It then binds the custom indicator to the pager
 * so tab taps and swipes stay in sync. The close button finishes with an animation.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.ViewPagerIndilcate;
import com.fendelio.weijinzaixian.fragment.InvestAllFragment;
import com.fendelio.weijinzaixian.fragment.InvestRegainFragment;
import com.fendelio.weijinzaixian.fragment.InvestReturnFragment;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.adapter.viewpager.StringTitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvestListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_invest_list;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.invest_list));
    }

    @Override
    public void initData() {

        // Title order must match the fragment order below, since the adapter and indicator pair
        // them by index.
        List<String> title = Arrays.asList(getString(R.string.invest_all_list), getString(R.string.invest_retruning_list), getString(R.string.invest_recall_list));

        List<Fragment> fragments = new ArrayList<>();

        fragments.add(InvestAllFragment.newInstance(null));
        fragments.add(InvestRegainFragment.newInstance(null));
        fragments.add(InvestReturnFragment.newInstance(null));

        ViewPagerIndilcate viewPagerIndilcate = findView(R.id.viewpager_indicate);
        ViewPager viewPager = findView(R.id.view_pager);
        viewPagerIndilcate.setTabText(title);
        StringTitleFragmentPagerAdapter adapter = new StringTitleFragmentPagerAdapter(getSupportFragmentManager(),
                fragments,
                title);
        // Keeps one page on each side of the current one alive, so moving to a neighbouring tab
        // does not recreate its fragment.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // Bound only after the adapter is set, so the indicator can read the pager's pages.
        viewPagerIndilcate.setupWithViewPager(viewPager);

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
