package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;

/**
 * On/off switch drawn as a rounded track with a white knob: green with the knob on the right when
 * on, grey with the knob on the left when off. A tap flips it and tells the listener; setSwitch
 * only shows a state.
 */
public class ButtonView extends View {

    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private SwitchChangeListener listener;

    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSwitch(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onSwitchChanged(checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Like IosBoutton: wrap_content gives a height of x50, and the width is twice the height.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = AppHelper.getDimensionSize(R.dimen.x50);
        }
        setMeasuredDimension(resolveSize(2 * height, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = Math.min(getWidth(), 2 * h);
        // The switch sits at the right end of the view.
        float left = getWidth() - w;
        track.set(left, 0, getWidth(), h);
        paint.setColor(Color.parseColor(checked ? "#4CD864" : "#AAAAAA"));
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2f - AppHelper.getDimensionSize(R.dimen.x2);
        float cx = checked ? getWidth() - h / 2f : left + h / 2f;
        canvas.drawCircle(cx, h / 2f, r, paint);
    }

    public interface SwitchChangeListener {
        void onSwitchChanged(boolean isChecked);
    }
}
