package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tab text that keeps a right-hand drawable next to it. With the text aligned right, the text and
 * the drawable together are moved back to the middle of the view.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + getCompoundDrawablePadding() + right.getBounds().width();
            float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            canvas.translate(-space / 2, 0);
        }
        super.onDraw(canvas);
    }
}
