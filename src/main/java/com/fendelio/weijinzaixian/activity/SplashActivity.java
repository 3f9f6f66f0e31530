/*
 * Shows a first-run guide of three full-screen images in a ViewPager. When the last page is
 * selected, a button appears that records the guide as seen and opens the main screen. The adapter
 * builds a new ImageView for each page and removes it when the pager discards it. onPageSelected
 * shows or hides the button by comparing the page index with the size of the image list.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.InputUtils;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 启动界面
 */
//ViewPager 的页面改变监听器，可以监听当前页面位置、 滚动属性 、当前页面状态
public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<Integer> pageImages;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        InputUtils.setupWindow(this);

        // The list order is the page order. Arrays.asList returns a fixed-size list, so pages
        // cannot be added to it.
        pageImages = Arrays.asList(R.mipmap.splash1,R.mipmap.splash2,R.mipmap.splash3);

        ViewPager splash = findView(R.id.splash);

        splash.addOnPageChangeListener(this);
        //PagerAdapter绑定数据
        splash.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return !ListUtils.isEmpty(pageImages) ? pageImages.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // This test works because instantiateItem returns the ImageView itself as the page
                // key.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(AppHelper.getContext());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // FIT_XY stretches the image to fill the page, so its aspect ratio is not kept.
                img.setImageResource(pageImages.get(position));
                container.addView(img);
                return img;
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setClickById(R.id.login_main);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_main:
                // Writes true under the key named by R.string.splash before leaving, marking the
                // guide as finished.
                SharedPrefsUtils.putValue(AppHelper.getContext(), getString(R.string.splash), true);
                AppHelper.startActivityWithAnim(MainActivity.class, SplashActivity.this, true);
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images the button is shown only at position 2; swiping back to position 1
        // hides it again.
        if (position == pageImages.size() -1) {
            findView(R.id.login_main).setVisibility(View.VISIBLE);
        }else {
            findView(R.id.login_main).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //用于友盟
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
    }

    //用于友盟
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }
}
