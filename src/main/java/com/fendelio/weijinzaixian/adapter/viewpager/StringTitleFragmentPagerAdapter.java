package com.fendelio.weijinzaixian.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages are the given fragments; page i is titled titles.get(i), so both lists keep one order.
 */
public class StringTitleFragmentPagerAdapter extends TabFragmentPagerAdapter {

    public StringTitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
