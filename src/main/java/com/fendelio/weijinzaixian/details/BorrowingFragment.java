/*
 * Hosts the borrowing-details layout for a Bundle given through newInstance; handleArguments keeps
 * that Bundle and then runs initData, and onResume and onPause report this page's start and end to
 * the analytics agent.
 */
package com.fendelio.weijinzaixian.details;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.domain.money.InvestParameter;

public class BorrowingFragment extends BaseFragment {
    private Bundle arguments;
    private InvestParameter investParameter;

    /**
     * Puts the data into the fragment's arguments, where the base class can hand it to
     * handleArguments.
     */
    public static BorrowingFragment newInstance(Bundle data) {
        BorrowingFragment fragment = new BorrowingFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_borrowing_details;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleArguments(Bundle arguments) {
        this.arguments = arguments;
        initData();
    }

    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("BorrowingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BorrowingFragment");
    }
}
