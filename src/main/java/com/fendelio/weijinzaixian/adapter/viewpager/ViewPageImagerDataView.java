package com.fendelio.weijinzaixian.adapter.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendelio.weijinzaixian.net.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable row of a loan's document images on the details page. A tap reports the index of the
 * image in the url list.
 */
public class ViewPageImagerDataView extends FrameLayout {

    private final ViewPager pager;
    private OnImagerDataViewClickListener listener;

    public ViewPageImagerDataView(Context context) {
        this(context, null);
    }

    public ViewPageImagerDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImgUrlData(List<String> urls) {
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
            Glide.with(getContext()).load(HttpManager.withBaseUrl(urls.get(i))).into(imageView);
            images.add(imageView);
        }
        pager.setAdapter(new ViewPagerHeaderView.ImagePagerAdapter(images));
    }

    public void setOnImagerDataViewClickListener(OnImagerDataViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnImagerDataViewClickListener {
        void onImageClick(int position);
    }
}
