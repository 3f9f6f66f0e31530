package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;

/**
 * Notice ticker line. Calling useDefaultAnimation before setText makes the new text slide up
 * into place from below.
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useDefaultAnimation() {
        clearAnimation();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.next_enter_top_anim));
    }
}
