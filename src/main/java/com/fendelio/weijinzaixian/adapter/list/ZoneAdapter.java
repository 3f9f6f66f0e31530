/*
 * Shows activity-zone entries as rounded image cards with a title and an ended/ongoing badge, and
 * reports row taps to the listener from BaseListAdapter. onCreateViewHolder attaches one click
 * handler per holder. bindItemViewHolder fills the text and starts a Glide load for the background
 * image. When the image arrives, it resizes the ImageView so its height follows the picture's
 * aspect ratio.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.DoingZoneBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.RoundCornerTransform;

/**
 * 功能描述：专区列表的Adapter
 */
public class ZoneAdapter extends BaseListAdapter<DoingZoneBean.DataBean.ZoneBean> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((RecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public RecyclerHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_list, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time since each holder is reused across rows.
                int pos = holder.getItemPosition();
                DoingZoneBean.DataBean.ZoneBean zoneBean = items.get(pos);
                if (listener != null) {
                    listener.onItemClick(pos, zoneBean, v);
                }
            }
        });
        return holder;
    }


    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View view = holder.itemView;
        DoingZoneBean.DataBean.ZoneBean zoneBean = items.get(position);
        final LinearLayout bottomLayout = findView(R.id.zone_bottom_linearLayout, view);
        // Drawable alpha runs from 0 to 255, so 150 leaves the bottom bar's background a little
        // under 60% opaque.
        bottomLayout.getBackground().setAlpha(150);
        setText(R.id.tv_zone_title_itemLayout, view, zoneBean.getTitle());
        final ImageView iv = view.findViewById(R.id.iv_zone_bg);
        String bgpicUtl = "http://www.p2p-portal.example/" + zoneBean.getArt_img();
        LogUtils.log("--","---活动专区适配的数据为："+zoneBean.getTitle()+";<---->"+bgpicUtl+";<----->"+zoneBean.getArt_set());
        // The corner radius comes from the x15 dimension in pixels and is truncated to int for
        // RoundCornerTransform.
        float radius = AppHelper.getResources().getDimension(R.dimen.x15);
        // DiskCacheStrategy.SOURCE caches the downloaded original, and the placeholder shows until
        // the image arrives. Both listener callbacks return false, so Glide still puts the result
        // or error into the view itself.
        Glide.with(iv.getContext()).load(HttpManager.withBaseUrl(bgpicUtl)).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // 按图片宽高比调整ImageView的高度
                if (iv != null) {
                    if (iv.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    // Example: a view 700 px wide without padding and a 350x150 image give scale
                    // 2.0 and a height of 300. If the view has no width yet, scale is 0 and the
                    // height falls to its vertical padding.
                    int vw = iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
                    float scale = (float) vw / (float) resource.getIntrinsicWidth();
                    int vh = Math.round(resource.getIntrinsicHeight() * scale) + iv.getPaddingTop() + iv.getPaddingBottom();
                    params.height = vh;
                    iv.setLayoutParams(params);
                }
                return false;
            }
        }).placeholder(R.mipmap.bitmap03).transform(new BitmapTransformation[]{new RoundCornerTransform(iv.getContext(), (int) radius)}).into(iv);
        //根据set判断是否已经结束，0为已结束
        String set = zoneBean.getArt_set();
        TextView type = findView(R.id.tv_zone_type_itemlayout, view);
        // art_set must not be null. Any value other than "0", including an empty string, shows 进行中
        // with the normal background.
        if (set.equals("0")){
            type.setText("已结束");
            type.setBackgroundResource(R.drawable.btn_item_zone_not_down);
        }else {
            type.setText("进行中");
            type.setBackgroundResource(R.drawable.btn_item_zone_noraml);
        }
    }
}
