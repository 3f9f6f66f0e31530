/*
 * Shows a full-screen, swipeable gallery of an investment's photos, starting at the page index
 * passed in the intent. initData reads the serialized InvestParameter, builds one URL per
 * PhotoInfo into imageUrls, and hands both to PhotoPagerAdapter. The adapter lazily inflates a
 * zoomable PhotoView per page and loads it with Glide. The page-change callback keeps the
 * "n/total" indicator in step with the visible page. The close button finishes with an animation.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.money.InvestDetailBean;
import com.fendelio.weijinzaixian.domain.money.InvestParameter;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageDataDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<String> imageUrls;
    private ViewPager pager;
    private int startPosition;
    private TextView pageIndicator;
    private InvestParameter investParameter;
    private ArrayList<InvestDetailBean.PhotoInfo> photoInfos;

    @Override
    public int getLayoutId() {
        // Android only accepts requestWindowFeature before the content view is added, so these
        // window flags must stay ahead of that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_image_data_details;
    }

    @Override
    public void initView() {
        imageUrls = new ArrayList<>();
        // A missing "position" extra opens the first photo.
        startPosition = getIntent().getIntExtra("position", 0);
        pageIndicator = findViewById(R.id.tv_full_viewpager_text);
        pager = findViewById(R.id.full_view_pager);
    }

    @Override
    public void initData() {
        investParameter = (InvestParameter) getIntent().getSerializableExtra(getString(R.string.domain));
        photoInfos = investParameter.mPhotoInfos;

        // The indicator is 1-based: startPosition 2 with five photos shows "3/5".
        pageIndicator.setText(String.valueOf((startPosition + 1) + "/" + investParameter.mPhotoInfos.size()));

        // imageUrls is filled in the same order as mPhotoInfos, so a pager position indexes both
        // lists alike and getCount matches imageUrls.size().
        for (int i = 0; i < photoInfos.size(); i++) {
            imageUrls.add("https://www.weijinzaixian.com/" + investParameter.mPhotoInfos.get(i).getImg());
        }

        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        pager.setAdapter(adapter);
        // The current item is set after the adapter is attached; setting it earlier has no pages
        // to move to.
        pager.setCurrentItem(startPosition);
        pager.setOnPageChangeListener(this);
        pager.setEnabled(false);

    }

    @Override
    public void initListener() {
        setClickById(R.id.btn_full_viewpager_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_full_viewpager_close:
                AppHelper.finishWithAnim(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ImageDataDetailsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImageDataDetailsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recomputes the label on every settled page, e.g. position 0 of 4 shows "1/4".
        pageIndicator.setText(String.valueOf((position + 1) + "/" + imageUrls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates each page on demand from imageUrls and uses the PhotoView itself as the page key, so
     * isViewFromObject and destroyItem work on that same view instance.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return investParameter.mPhotoInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(ImageDataDetailsActivity.this).inflate(R.layout.view_zoomimage, null);
            PhotoView imageView = page.findViewById(R.id.zoom_image_view);
            // PhotoView's enable() switches on its pinch-zoom handling; without it the image would
            // not zoom.
            imageView.enable();


            Glide.with(ImageDataDetailsActivity.this)
                    .load(HttpManager.withBaseUrl(imageUrls.get(position)))
                    .placeholder(R.mipmap.bitmap03)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        /**
         * Collects the absolute path of every entry in the directory and sorts them
         * lexicographically, so "a/10.png" comes before "a/2.png".
         */
        private ArrayList<String> listFilePaths(File directory) {
            ArrayList<String> filePaths = new ArrayList<String>();
            File[] files = directory.listFiles();
            for (File file : files) {
                filePaths.add(file.getAbsolutePath());
            }
            Collections.sort(filePaths);
            return filePaths;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it added to
            // the container.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
