/*
 * Draws a toggle switch as a rounded track twice as wide as it is tall, with a white round knob on
 * it. When checked, the track is green and the knob sits at the left; when unchecked, the track is
 * grey and the knob sits at the right. Each press flips the state, tells the optional listener and
 * redraws, and drawing takes the knob position and track color from that state.
 */
package com.fendelio.weijinzaixian.custom_view.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;

public class IosBoutton extends View{
    private boolean checked;
    private Paint paint;

    private Point knob_position;//小白点的圆心位置
    private int knob_r; //小白点的半径,由整个View的高度决定


    private OnCheckChangeListener listener;


    public IosBoutton(Context context) {
        this(context,null);
    }

    public IosBoutton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IosBoutton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.IosBtn);
        // The switch starts checked unless the attribute says otherwise.
        checked=typedArray.getBoolean(0,true);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint(){
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#4CD864"));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //系统给的期望值
        int height_limit=MeasureSpec.getSize(heightMeasureSpec);
        // With wrap_content the x50 dimension is used as the height; otherwise the given size is
        // used, and the width spec is ignored.
        if(MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.AT_MOST){
            height_limit=AppHelper.getDimensionSize(R.dimen.x50);   //xml 里写了wrap_content之后，会用 x50 尺寸作为初始值
        }

        // For example, a 40px height limit gives an 80 by 40 view.
        setMeasuredDimension(2*height_limit,height_limit); //宽度为高度的两倍

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // The knob centre and radius are built once, on the first draw, from the height then
        // current; the radius is reduced by the x2 dimension to leave a margin inside the track.
        if(knob_position==null){
            int h=getHeight();
            knob_position=new Point(h/2,h/2);
            knob_r= h/2-AppHelper.getDimensionSize(R.dimen.x2);
        }

        // This must run before the track is drawn, because it sets the paint to the track color
        // after the previous knob draw left it white.
        updateKnob();
        //背景
        canvas.drawRoundRect(new RectF(0,0,getWidth(),getHeight()),100,100,paint);
        //白色小点
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(knob_position.x,knob_position.y,knob_r,paint);

    }

    /*
        用户按下时切换选中状态，回调监听，并重绘
     */


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN flips the state, so one tap toggles once; the down case then
                // falls into the up case, which does nothing.
                checked=!checked;
                if(listener!=null){
                    listener.onCheckChanged(checked);
                }
            case MotionEvent.ACTION_UP:break;
        }
        // Every touch event triggers a redraw, whatever its action.
        this.invalidate();
        return super.onTouchEvent(event);
    }


    public interface OnCheckChangeListener{
        void onCheckChanged(boolean checked);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener){
        this.listener=listener;
    }

    /**
     * For a 100 by 50 view, the knob centre x is 25 when checked and 75 when unchecked.
     */
    private void updateKnob(){
        if(checked){
            knob_position.x=getHeight()/2;
            paint.setColor(Color.parseColor("#4CD864"));
        }else{
            paint.setColor(Color.parseColor("#AAAAAA"));
            knob_position.x=getWidth()-getHeight()/2;
        }
    }
}
