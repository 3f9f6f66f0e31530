/*
 * Shows the image material page of a borrowing's details. On receiving arguments it runs initData,
 * which is empty, and then initGallery, which registers the gallery pager and its count label with
 * setClickById. onViewClick has no cases, and MobclickAgent page timing runs between onResume and
 * onPause.
 */
package com.fendelio.weijinzaixian.details;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.domain.money.InvestDetailBean;
import com.fendelio.weijinzaixian.domain.money.InvestParameter;

import java.util.ArrayList;
import java.util.List;

public class ImageDataFragment extends BaseFragment {


    private List<String> imageUrls;
    private List<String> thumbUrls;
    private ArrayList<InvestDetailBean.PhotoInfo> photos;
    private InvestParameter investParameter;


    public static ImageDataFragment newInstance(Bundle bundle) {

        ImageDataFragment fragment = new ImageDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_image_data;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // initData runs before initGallery, and neither reads anything from the bundle.
        initData();
        initGallery();
    }

    @Override
    protected void loadData() {

    }

    protected void initData() {

    }

    private void initGallery() {
        setClickById(R.id.gallery_viewpager);
        // Both ids go through setClickById, but neither one is matched in onViewClick.
        setClickById(R.id.tv_viewpager_count);

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("ImageDataFragment");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The page name must be the same as the one passed in onResume so that start and end pair
        // up.
        MobclickAgent.onPageEnd("ImageDataFragment");
    }


}
