/*
 * Hosts three tabbed child pages for one borrowing, and all three share the id taken from the host
 * activity's intent. When BaseFragment hands over the arguments, initViewPager builds the child
 * fragments, gives them to a StringTitleFragmentPagerAdapter on the ViewPager and links the
 * ViewPagerIndilcate tab strip to that pager. refreshRecord lets a caller reload the record list
 * on the third page. MobclickAgent page timing runs between onResume and onPause.
 */
package com.fendelio.weijinzaixian.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.viewpager.StringTitleFragmentPagerAdapter;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.ViewPagerIndilcate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailsViewpagerFragment extends BaseFragment {


    private List<Fragment> fragments;
    private Bundle bundle;

    public static DetailsViewpagerFragment newInstance(Bundle bundle) {

        DetailsViewpagerFragment fragment = new DetailsViewpagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_details_viewpager;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

        // The bundle passed in is never read here; the borrowing id comes from the activity intent
        // inside initViewPager instead.
        initViewPager();
    }

    @Override
    protected void loadData() {

    }

    protected void initViewPager() {

        List<String> titles = Arrays.asList("借款详情", "影像资料", "投标记录");

        fragments = new ArrayList<>();
        // One Bundle instance becomes the arguments of all three children, so each of them reads
        // the same borrowing_id entry.
        bundle = new Bundle();
        // The intent extra named token is stored under borrowing_id, which is the key
        // MarkRecordFragment reads back in its handleArguments.
        String borrowingId = getActivity().getIntent().getStringExtra("token");
        bundle.putString("borrowing_id", borrowingId);
        // The order of adds must match the titles list and refreshRecord, which casts index 2 to
        // MarkRecordFragment.
        fragments.add(BorrowingFragment.newInstance(bundle));
        fragments.add(ImageDataFragment.newInstance( bundle));
        fragments.add(MarkRecordFragment.newInstance(bundle));
        ViewPagerIndilcate mTabLayout = findView(R.id.details_fragment_viewpager_indicate);
        mTabLayout.setTabText(titles);
        ViewPager mFragmentViewPager = findView(R.id.details_fragment_viewpager);
        // getChildFragmentManager makes this fragment, not the activity, the owner of the pages.
        StringTitleFragmentPagerAdapter adapter = new StringTitleFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        mFragmentViewPager.setAdapter(adapter);
        // This is called after setAdapter, so the pager already has its three pages when the tab
        // strip is linked.
        mTabLayout.setupWithViewPager(mFragmentViewPager);

    }

    @Override
    protected void onViewClick(View v) {

    }

    public void refreshRecord(String borrowingId){
        // Any exception is printed instead of thrown, for example when fragments is still null
        // because initViewPager has not run yet.
        try {
            ((MarkRecordFragment) fragments.get(2)).refreshRecord(borrowingId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("DetailsViewpagerFragment");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailsViewpagerFragment");
    }
}
