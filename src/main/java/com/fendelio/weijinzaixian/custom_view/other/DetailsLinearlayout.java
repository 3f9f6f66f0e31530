/*
 * Shows a row made of a title, an optional left icon on the title, an optional detail text and an
 * optional right image, set up from XML attributes and later through setters. The constructor
 * reads the styled attributes into fields, inflates the row layout into itself, binds the child
 * views and applies the text colors, then pushes the fields to the views. Each setter stores its
 * value and reruns the matching update step.
 */
package com.fendelio.weijinzaixian.custom_view.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.TextUtils2;

public class DetailsLinearlayout extends LinearLayout{

    private TextView titleView,detailView;
    private ImageView srcView;
    /**
     * Zero means no left icon, and it is also the default when the attribute is absent.
     */
    private @DrawableRes int leftIconId;
    private String title;
    private String detail;
    private boolean showSrc;
    private boolean showDetail;

    //可自定义文字颜色
    private @ColorRes int detailColorRes;
    private @ColorRes int titleColorRes;

    public DetailsLinearlayout(Context context) {
        this(context,null);
    }

    public DetailsLinearlayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DetailsLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        //初始化属性
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.DetailsLinearlayout_src);
        // Attributes are read by position in the styleable array, so these indices must follow the
        // order of its entries; showSrc defaults to false and showDetail to true.
        showSrc=typedArray.getBoolean(0,false);
        title=typedArray.getString(4);
        leftIconId=typedArray.getResourceId(2,0);
        detail=typedArray.getString(3);
        showDetail=typedArray.getBoolean(1,true);
        // When unset, the detail uses the alert text color and the title uses the main text color.
        detailColorRes=typedArray.getResourceId(5, R.color.text_alert);
        titleColorRes=typedArray.getResourceId(6,R.color.text_main);
        // The array is recycled once every value has been copied out, so no further reads may
        // follow.
        typedArray.recycle();

        // Inflates with this view as parent, so the row's children are added to this LinearLayout;
        // binding and refreshing must come after, because both use the views found here.
        View layout=View.inflate(AppHelper.getContext(), R.layout.partial_details_item,this);
        bindViews(layout);
        refreshViews();
    }

    private void bindViews(View layout){
        titleView=layout.findViewById(R.id.item_title);
        detailView=layout.findViewById(R.id.item_detail);
        srcView=layout.findViewById(R.id.item_src);
        // Colors are applied only here and in the color setters, so this depends on the fields
        // already holding the attribute values.
        detailView.setTextColor(AppHelper.getColor(detailColorRes));
        titleView.setTextColor(AppHelper.getColor(titleColorRes));
    }

    private void refreshViews(){
        updateSrc();
        updateLeftIcon();
        updateDetail();
        updateTitle();
    }

    private void updateDetail(){
        if(showDetail){
            //通过showDetail,以及detail是否为空，来进行判断显示的效果
            detailView.setVisibility(VISIBLE);
            // A blank detail keeps whatever text the view already had, while the view stays
            // visible.
            if(!TextUtils2.isBlank(detail)){
                detailView.setText(detail);
            }
        }else{
            detailView.setVisibility(GONE);
        }
    }

    private void updateTitle(){
        // A blank title likewise leaves the current title text in place.
        if(!TextUtils2.isBlank(title)){
            titleView.setText(title);
        }
    }

    private void updateLeftIcon(){
        // A zero id does nothing, so any drawable already on the title stays.
        if(leftIconId==0){
            //没有左边图标
        }else{
            Drawable drawable= AppHelper.getResources().getDrawable(leftIconId);
            // setCompoundDrawables draws with the bounds as given, so they are first set to a
            // square of the x34 dimension.
            drawable.setBounds(0,0,
                    AppHelper.getDimensionSize(R.dimen.x34),
                    AppHelper.getDimensionSize(R.dimen.x34));
            titleView.setCompoundDrawables(drawable,null,null,null);
        }
    }

    private void updateSrc(){

        //对右边箭头的处理
        if(showSrc){
            srcView.setVisibility(VISIBLE);
        }else{
            srcView.setVisibility(GONE);
        }
    }


    public void setTitle(String title) {
        this.title=title;
        updateTitle();
    }

    public void setDetail(String detail) {
        this.detail=detail;
        // Reruns all four update steps, not only the detail one.
        refreshViews();

    }

    public void setSrc(boolean src){
        showSrc=src;
        updateSrc();
    }

    public void setLeftId(int leftId){
        leftIconId=leftId;
        updateLeftIcon();
    }

    public void setDetailColor(@ColorRes int colorRes){
        detailView.setTextColor(AppHelper.getColor(colorRes));
    }

    public void setTitleColor(@ColorRes int colorRes){
        titleView.setTextColor(AppHelper.getColor(colorRes));
    }
}
