package com.fendelio.weijinzaixian.custom_view.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as this view: the loan details (page 1, the first
 * child) and the tabbed records below them (page 2, the second child). Pulling up at the bottom
 * of page 1 moves to page 2, and pulling down at the top of page 2 moves back. A pull of less than
 * a fifth of the height springs back.
 */
public class NewDetailsMarkLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private int currentPage = 1;
    private float downY;
    private float lastY;
    private boolean dragging;
    private PageListener pageListener;

    public NewDetailsMarkLayout(Context context) {
        this(context, null);
    }

    public NewDetailsMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 1 for the details page, 2 for the second page.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setNextPageListener(PageListener listener) {
        pageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int pageSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), pageSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (scroller.isFinished()) {
            scrollTo(0, (currentPage - 1) * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldDrag(ev)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldDrag(ev)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    int target = (int) (getScrollY() + lastY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(getHeight(), target)));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Page 1 moves on a pull up once its content cannot scroll further down; page 2 moves back on
     * a pull down once the content under the finger is at its top.
     */
    private boolean shouldDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || getChildCount() < 2) {
            return false;
        }
        if (currentPage == 1 && dy < 0) {
            return !canScroll(getChildAt(0), 1, ev.getX(), ev.getY() + getScrollY() - getChildAt(0).getTop());
        }
        if (currentPage == 2 && dy > 0) {
            return !canScroll(getChildAt(1), -1, ev.getX(), ev.getY() + getScrollY() - getChildAt(1).getTop());
        }
        return false;
    }

    /**
     * Whether v, or a visible child of it under the point (x, y in v's coordinates), can scroll
     * vertically in the given direction.
     */
    private boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void settle() {
        int height = getHeight();
        int threshold = height / 5;
        int oldPage = currentPage;
        if (currentPage == 1 && getScrollY() > threshold) {
            currentPage = 2;
        } else if (currentPage == 2 && getScrollY() < height - threshold) {
            currentPage = 1;
        }
        int target = (currentPage - 1) * height;
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
        invalidate();
        if (pageListener != null && oldPage != currentPage) {
            if (currentPage == 2) {
                pageListener.onNextPage();
            } else {
                pageListener.onPreviousPage();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    public interface PageListener {
        void onNextPage();

        void onPreviousPage();
    }
}
