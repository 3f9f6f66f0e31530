/*
 * Draws a horizontal bar as two rounded rectangles. The left part, in the main color, covers
 * progress percent of the view's width, and the right part shows the remaining track in a lighter
 * color. The size stored during measuring feeds onDraw, and setProgress triggers a redraw.
 */
package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;

//进度条控件
public class LineProgress extends View {

    private int width; //控件的宽度

    private int height;//控件的高度

    private int trackWidth; //轨道长

    private Paint progressPaint;//绘制已完成部分的画笔
    private Paint uncheckPaint; //绘制未完成部分的画笔

    private int cornerRadius; //圆角矩形的半径

    /**
     * Read as a percent of trackWidth: 0 draws no filled part and 100 fills the whole width.
     */
    private int progress; //进度
    private Context context;
    /**
     * 构造函数在这里
     * @param context
     * @param attrs
     */
    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化画笔
        initPaints();
        //空间的圆角
        cornerRadius = AppHelper.getDimensionSize(R.dimen.x20);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //设置已完成部分的画笔
        this.progressPaint = new Paint();
        this.progressPaint.setColor(AppHelper.getColor(R.color.main_color));//设置颜色
        this.progressPaint.setAntiAlias(true);//设置抗锯齿
        this.progressPaint.setStyle(Paint.Style.FILL);//设置填充模式

        //设置未完成部分的画笔
        this.uncheckPaint = new Paint();
        this.uncheckPaint.setColor(AppHelper.getColor(R.color.lineprogress_uncheck));//设置颜色
        this.uncheckPaint.setAntiAlias(true);//设置防锯齿
        this.uncheckPaint.setStyle(Paint.Style.FILL);//设置填充模式
    }


    /*
         * 定义了onMeasure方法，用于计算view的大小
         */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored after super.onMeasure so that onDraw uses the final measured width and height.
        storeSize();
    }

    /*
           * 获取控件的宽高
           */
    private void storeSize() {
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();

        width = w;
        height = h;
        this.trackWidth = w; //获取轨道长
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //按照进度画上主色调背景色
        float offsetX = trackWidth * (this.progress / 100.0f);

        // Example: width 400 and progress 25 give offsetX 100, so the filled part spans 0..100 and
        // the track part spans 100..400.
        RectF bgRect = new RectF(0, 0, offsetX, height); //已完成部分的圆角矩形
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius,
                this.progressPaint);

        //画出未完成部分的矩形
        bgRect.set(offsetX, 0, width, height);
        // Drawn after the filled part and starting at its right edge, so the two rectangles do not
        // overlap.
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius,
                this.uncheckPaint);

    }

    /**
     * 设置进度
     */
    public void setProgress(int progress){
        this.progress = progress;
        // Requests a redraw so onDraw picks up the new value; progress does not affect the
        // measured size.
        invalidate();
    }
}
