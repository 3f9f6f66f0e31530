/*
 * Draws a horizontal row of tab labels with a thin base line and a thicker indicator line along
 * its bottom edge, and keeps them in step with a ViewPager. setTabs or setTabText builds one text
 * view per tab, and setupWithViewPager registers the control as the pager's page listener. Page
 * scroll events slide the indicator by a fraction of a tab width and scroll the row when there are
 * more tabs than fit. Page selection recolours the labels and snaps the indicator. Tab clicks go
 * through the pager when one is attached; otherwise they recolour and move the indicator directly.
 * Pager events are passed on to an optional TabChangeListener.
 */
package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.domain.me.MessageTab;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.InputUtils;
import com.fendelio.weijinzaixian.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的Tab控件
 * 支持ViewPager
 * 支持设置底线的颜色
 * 支持设置指示器的颜色
 * 支持设置文字颜色
 * 支持设置文字选中颜色
 * 支持设置显示按钮数量
 * 支持设置按钮上的文字
 * 支持设置按钮点击事件和页面切换事件
 * 支持按钮上的小圆点
 * 其中setupWithViewPager和setTabs 是初始化必须调用方法
 */
public class ViewPagerIndilcate extends LinearLayout implements ViewPager.OnPageChangeListener {


    /**
     * Left edge in pixels of the indicator line. updateIndicator and moveIndicator set it, and
     * dispatchDraw reads it.
     */
    private int indicatorX;
    /**
     * Vertical position of both bottom lines. It is set once, to the view height, so the lines sit
     * on the bottom edge.
     */
    private int lineY;
    private int itemWidth;

    private int textColorRes;
    private int indicatorColorRes;
    private int lineColorRes;
    private int selectedTextColorRes;
    /**
     * Number of tabs that share the width. It divides every width calculation, so it must not be
     * 0.
     */
    private int visibleCount;

    private Paint paint;
    private ViewPager viewPager;

    private Path path;


    private int sizeChangeCount;
    private int drawCount;
    /**
     * Tab data, kept in the same order as the child views. onPageSelected uses its size to cap the
     * page index.
     */
    private List<MessageTab> tabs;

    /**
     * Size in pixels of the red dot and of its padding. It is set only in setTabs.
     */
    private int iconSize;

    public ViewPagerIndilcate(Context context) {
        this(context, null);
    }

    public ViewPagerIndilcate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by index, so the attribute order in the Indilcate styleable must match
        // positions 0 to 4 as used below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Indilcate);
        lineColorRes = typedArray.getResourceId(0, R.color.line);
        indicatorColorRes = typedArray.getResourceId(1, R.color.main_color);
        textColorRes = typedArray.getResourceId(2, R.color.textcolor);
        selectedTextColorRes = typedArray.getResourceId(3, R.color.main_color);
        visibleCount = typedArray.getInteger(4, 3);
        typedArray.recycle();
        tabs = new ArrayList<>();
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeChangeCount++;
        LogUtils.log("dy", "onSizeChanged第" + sizeChangeCount);
        // The paint doubles as a first-call flag, so lineY and itemWidth are taken from the first
        // size change only. Later resizes keep them until updateIndicator or moveIndicator
        // recomputes itemWidth.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            lineY = h;
            // One tab is as wide as updateIndicator and moveIndicator make it.
            itemWidth = w / visibleCount;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so both lines lie on top of the labels.
        super.dispatchDraw(canvas);
        drawCount++;
        canvas.save();
        paint.setColor(AppHelper.getColor(lineColorRes));
        paint.setStrokeWidth(AppHelper.getDimensionSize(R.dimen.x2));
        // The base line spans every tab. For example, 5 tabs of 240 px give 1200 px, which is
        // wider than the view when the tabs overflow.
        canvas.drawLine(0, lineY, itemWidth * getChildCount(), lineY, paint);
        paint.setStrokeWidth(AppHelper.getDimensionSize(R.dimen.x5));
        paint.setColor(AppHelper.getColor(indicatorColorRes));
        // The indicator is exactly one tab wide and starts at indicatorX. It uses a thicker stroke
        // over the base line.
        canvas.drawLine(indicatorX, lineY, itemWidth + indicatorX, lineY, paint);
        canvas.restore();
    }

    /**
     * Passes on the pager's events to a caller, because setupWithViewPager takes the pager's
     * single listener slot for this control.
     */
    public interface TabChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private TabChangeListener pageListener;

    /**
     * Replaces all tabs with one text view each. A null or empty list leaves the current tabs as
     * they are. iconSize is set before the views are built, so tabs marked new get a dot of the
     * right size. The first label is highlighted, but the indicator position is not reset.
     */
    public void setTabs(List<MessageTab> tabs) {
        if (tabs != null && tabs.size() > 0) {
            removeAllViews();
            this.tabs.clear();
            iconSize = AppHelper.getDimensionSize(R.dimen.x15);
            this.tabs.addAll(tabs);
            for (int i = 0; i < tabs.size(); i++) {
                TextView textView = createTabView(tabs.get(i));
                addView(textView);
            }
            highlightTab(0);
            setTabClickListeners();
            invalidate();
        }
    }

    /**
     * Same as setTabs, but each tab is built from a plain label and marked as not new.
     */
    public void setTabText(List<String> tabTexts) {
        if (tabTexts != null && tabTexts.size() > 0) {
            removeAllViews();
            tabs.clear();
            for (int i = 0; i < tabTexts.size(); i++) {
                MessageTab tab = new MessageTab(tabTexts.get(i), false);
                tabs.add(tab);
                TextView textView = createTabView(tab);
                addView(textView);
            }
            highlightTab(0);
            setTabClickListeners();
            invalidate();
        }
    }


    public void setOnPageChangeListener(TabChangeListener listener) {
        pageListener = listener;
    }

    /**
     * The pager's setOnPageChangeListener replaces any earlier listener on it. A null pager is
     * ignored and viewPager stays unset, so tab clicks then move the indicator directly.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(this);
            this.viewPager = viewPager;
        }
    }


    /**
     * Requires setupWithViewPager to have set a pager. The pager's own callbacks then update the
     * labels and the indicator.
     */
    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll step while the pager is dragged or settles. The indicator moves
        // before the external listener is told.
        updateIndicator(position, positionOffset);
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A page beyond the last tab is pushed back to the last tab. This triggers another
        // onPageSelected, which tells the listener and moves the indicator.
        if (tabs.size() - 1 < position) {
            viewPager.setCurrentItem(tabs.size() - 1);
            return;
        }
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
        highlightTab(position);
        moveIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * 表示指示器的偏移方式, 超出可见数量时同时滚动整个控件
     */
    public void updateIndicator(int position, float positionOffset) {
        // The indicator slides with the drag. With a 720 px view and visibleCount 3, itemWidth is
        // 240, so position 1 at offset 0.5 gives indicatorX = 120 + 240 = 360.
        itemWidth = getWidth() / visibleCount;
        indicatorX = (int) (itemWidth * positionOffset) + itemWidth * position;
        // The row scrolls only while moving forward from page visibleCount - 2 onward, and only
        // when there are more tabs than visibleCount. With visibleCount 3, 5 tabs and itemWidth
        // 240, position 2 at offset 0.5 scrolls to (2 - 1) * 240 + 120 = 360. Positions from the
        // tab count minus 2 upward do not scroll.
        if (position >= visibleCount - 2 && positionOffset > 0 && getChildCount() > visibleCount) {
            if (visibleCount != 1) {
                if (position < getChildCount() - 2) {
                    scrollTo((int) ((position - (visibleCount - 2)) * itemWidth + itemWidth * positionOffset), 0);
                }
            } else {
                // With one visible tab each page is the full width, so the row follows the whole
                // drag. For example, with a 720 px width, position 2 at offset 0.5 scrolls to
                // 1800.
                scrollTo((int) (position * itemWidth + itemWidth * positionOffset), 0);
            }
        }
        invalidate();
    }

    public void moveIndicator(int selectedIndex) {
        // Snaps the indicator to a tab boundary without scrolling the row.
        itemWidth = getWidth() / visibleCount;
        indicatorX = itemWidth * selectedIndex;
        invalidate();
    }


    /**
     * 创建tab按钮
     */
    public TextView createTabView(MessageTab tab) {
        CenterTextView textView = new CenterTextView(AppHelper.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Each tab takes a share of the screen width, not of this view's width, so it matches
        // itemWidth only when the control spans the screen.
        params.width = InputUtils.getScreenWidth(AppHelper.getContext()) / visibleCount;
        textView.setLayoutParams(params);
        textView.setText(tab.name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppHelper.getDimensionSize(R.dimen.x28));
        textView.setTextColor(AppHelper.getColor(R.color.textcolor));
        // A new tab gets the red dot on the right, with padding equal to its size, and
        // right-aligned text, the same as setNew.
        if (tab.isNew) {
            LogUtils.info("--", "执行了添加----");
            Drawable drawable = getResources().getDrawable(R.drawable.circle_shape_red);
            drawable.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(iconSize);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
        return textView;
    }


    public void highlightTab(int selectedIndex) {
        // Every child is cast to TextView, so only views made by createTabView may be added to
        // this layout.
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            if (selectedIndex == i) {
                child.setTextColor(AppHelper.getColor(selectedTextColorRes));
            } else {
                child.setTextColor(AppHelper.getColor(textColorRes));
            }
        }
    }


    /**
     * Must be rerun whenever the children change; setTabs and setTabText both do this. With a
     * pager attached, onPageSelected does the visual update.
     */
    public void setTabClickListeners() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            final int index = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    } else {
                        highlightTab(index);
                        moveIndicator(index);
                    }
                }
            });
        }
    }

    public void setNew(int index) {
        // index must be a valid child position, otherwise view is null. iconSize is 0 unless
        // setTabs has run.
        TextView view = (TextView) getChildAt(index);
        Drawable drawable = getResources().getDrawable(R.drawable.circle_shape_red);
        drawable.setBounds(0, 0, iconSize, iconSize);
        view.setCompoundDrawables(null, null, drawable, null);
        view.setCompoundDrawablePadding(iconSize);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setNotNew(int index) {
        TextView view = (TextView) getChildAt(index);
        // Undoes setNew by removing the dot and centring the text again.
        view.setCompoundDrawables(null, null, null, null);
        view.setGravity(Gravity.CENTER);
    }


}
