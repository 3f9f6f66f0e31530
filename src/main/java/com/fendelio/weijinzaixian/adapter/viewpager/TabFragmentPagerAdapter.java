package com.fendelio.weijinzaixian.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fendelio.weijinzaixian.domain.me.MessageTab;

import java.util.List;

/**
 * Pages are the given fragments. The tabs are MessageTabs or plain titles; a MessageTab's page
 * title is its name.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<?> tabs;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<?> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object tab = tabs.get(position);
        return tab instanceof MessageTab ? ((MessageTab) tab).name : String.valueOf(tab);
    }
}
