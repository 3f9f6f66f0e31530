package com.fendelio.weijinzaixian.adapter.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendelio.weijinzaixian.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner: a pager of images that moves on to the next one every three seconds, wrapping
 * around at the end. A tap reports the index of the image in the url list.
 */
public class ViewPagerHeaderView extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final List<ImageView> images = new ArrayList<>();
    private OnHeaderViewClickListener listener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public ViewPagerHeaderView(Context context) {
        this(context, null);
    }

    public ViewPagerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the banner images with the given urls and restarts the rotation from the first.
     */
    public void setImgUrlData(List<String> urls) {
        images.clear();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderViewClick(position);
                    }
                }
            });
            ImageLoader.display(urls.get(i), imageView);
            images.add(imageView);
        }
        pager.setAdapter(new ImagePagerAdapter(images));
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, INTERVAL);
    }

    public void setOnHeaderViewClickListener(OnHeaderViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    public interface OnHeaderViewClickListener {
        void onHeaderViewClick(int itemPosition);
    }

    /**
     * Shows a fixed list of image views, one per page.
     */
    static class ImagePagerAdapter extends PagerAdapter {
        private final List<ImageView> views;

        ImagePagerAdapter(List<ImageView> views) {
            this.views = new ArrayList<>(views);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
