/*
 * Shows a vertical wheel of strings in which the item at the center is the selection, drawn
 * largest and most opaque, with neighbours shrinking and fading by their distance from the center.
 * A drag sets scrollOffset in pixels, and notifyScrolling turns each whole row crossed into
 * dragIndexOffset and reports the index under the center through onScroll. On release the wheel
 * either flings, driven by the Scroller through computeScroll, or snaps at once. snapToItem rounds
 * to the nearest row, commits it into selectedIndex, reports it through onScrollSettled and clears
 * the scroll state. moveTo animates the same way to a given index, taking the shorter way round
 * when looping, and in loop mode indexes wrap past either end of the list.
 */
package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

//选择时间的自定义view
public class SelectScrollView extends View {
    /**
     * list当前数据
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * 可显示行数 默认显示3行
     */
    private int showNum;
    /**
     * 内容宽高
     */
    private int contentWidth, contentHeight;
    /**
     * 中心点坐标
     */
    private int centerX, centerY;
    /**
     * 文字的最大宽度
     */
    private float maxTextWidth;
    /**
     * 字体的颜色
     */
    private int textColor;
    /**
     * 字体大小
     */
    private int textSize;
    /**
     * item文字高度
     */
    private int itemTextHeight;
    /**
     * item项纵向间距（一行文字占据的高度+间距即为item项的高度）
     */
    private int itemSpacing;
    /**
     * item项放大倍数
     */
    private float scaleFactor;
    /**
     * item项最小透明度
     */
    private float minAlpha;
    /**
     * 是否循环显示
     */
    private boolean loop;

    /**
     * Paint对象
     */
    private TextPaint textPaint;
    /**
     * FontMetrics对象
     */
    private Paint.FontMetrics fontMetrics;
    /**
     * 当前选中的index
     */
    private int selectedIndex;
    /**
     * 偏移的index
     */
    private int dragIndexOffset;
    /**
     * 跟踪滚动offset
     */
    private float scrollOffset;
    /**
     * fling开始时的offset
     */
    private float flingStartOffset;

    /**
     * Obtained on the first touch event and recycled at ACTION_UP, so each gesture measures its
     * own velocity.
     */
    private VelocityTracker velocityTracker;
    private OnScrollChangedListener scrollListener;
    /**
     * 手指刚落下时的y位置
     */
    private float downY;
    /**
     * Drives both flings and moveTo animations; its current y is an offset that computeScroll adds
     * to flingStartOffset.
     */
    private Scroller scroller;

    /**
     * System touch thresholds: the distance a move must exceed before it counts as a drag, and the
     * range of fling velocities.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * 是否在拖动
     */
    private boolean isDragging = false;
    /**
     * Distance from the scroll offset to the row it snaps to; cleared together with the other
     * offsets.
     */
    private float snapDelta;

    public SelectScrollView(Context context) {
        this(context, null);
    }

    public SelectScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by their position in the R.styleable.SelectScrollView array, so each
        // index must follow that array's order.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SelectScrollView, defStyle, 0);
        //自定义文字大小
        textSize = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        //自定义文字颜色
        textColor = a.getColor(1, 0xFF000000);
        //自定义item之间的距离
        itemSpacing = a.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        //自定义item放大倍数
        scaleFactor = a.getFloat(3, 2f);
        //自定义item非选中项最小透明度
        minAlpha = a.getFloat(4, 0.4f);
        //自定义是否循环显示
        loop = a.getBoolean(5, true);
        //自定义显示项数
        showNum = a.getInteger(6, 3);
        // The TypedArray must be recycled after the reads and is not used afterwards.
        a.recycle();
        //初始化画笔Paint
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // Metrics for the base text size; onMeasure derives the row height from them, while onDraw
        // fetches fresh metrics after scaling the text.
        fontMetrics = textPaint.getFontMetrics();
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Sized for the widest text at full scale, since the center item is drawn scaleFactor
        // times larger; before any data is set maxTextWidth is 0 and only the padding remains.
        contentWidth = (int) ((maxTextWidth * scaleFactor) + getPaddingLeft() + getPaddingRight());
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = contentWidth;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        itemTextHeight = (int) ((fontMetrics.bottom - fontMetrics.top));
        // Each shown row takes one text height plus one spacing, e.g. a text height of 21 and
        // spacing of 20 with three rows give 123 pixels before padding.
        contentHeight = itemTextHeight * showNum + itemSpacing * showNum;
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        // The center comes from the final size, so an EXACTLY spec larger than the content keeps
        // the wheel centered.
        centerX = widthSize / 2;
        centerY = heightSize / 2;
        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks every parent not to intercept, so vertical drags stay with the wheel even inside a
        // scrolling container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a fling stops it and commits the row reached, so the new drag
                // starts from a zero offset at downY.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    snapToItem();
                }
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is the total movement since ACTION_DOWN, not per event; once past
                // touchSlop, the gesture stays a drag until release.
                scrollOffset = event.getY() - downY;
                if (isDragging || Math.abs(scrollOffset) > touchSlop) {
                    isDragging = true;
                    notifyScrolling();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Two thirds of the release velocity, capped at the system maximum, starts a fling
                // from offset 0; computeScroll adds flingStartOffset so the motion continues from
                // where the finger left it.
                int velocityY = getScrollYVelocity() * 2 / 3;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    flingStartOffset = scrollOffset;
                    scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else {
                    snapToItem();
                }
                // 点击上方或下方区域时移动一项
                if (!isDragging) {
                    // A tap without a drag moves one row: with a content height of 123, a press at
                    // y below 41 goes to the previous item and at y above 82 to the next one.
                    if (downY < contentHeight / 3) {
                        moveBy(-1);
                    } else if (downY > (contentHeight * 2 / 3)) {
                        moveBy(1);
                    }
                }
                isDragging = false;
                releaseVelocityTracker();
                break;
        }
        // Every event is consumed so that MOVE and UP keep arriving after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList != null && dataList.size() > 0) {
            // Clips to the content box centered on the view, so rows drawn beyond the visible ones
            // stay hidden until they scroll in.
            canvas.clipRect(centerX - contentWidth / 2, centerY - contentHeight / 2, centerX + contentWidth / 2, centerY + contentHeight / 2);
            int dataItemSize = dataList.size();
            int itemSize = itemTextHeight + itemSpacing;
            // Draws showNum / 2 + 1 rows on each side of the center, one more than are visible, so
            // a row sliding in is already painted.
            int curItemSize = showNum / 2 + 1;
            for (int i = -curItemSize; i <= curItemSize; i++) {
                int curDataItemIndex = (selectedIndex - dragIndexOffset) + i;
                if (loop) {
                    if (curDataItemIndex < 0) {
                        // Negative indexes wrap to the end, e.g. with 12 items -1 becomes 11 and
                        // -2 becomes 10, and indexes past the end wrap by modulo; without looping,
                        // out-of-range rows are skipped below.
                        curDataItemIndex += 1;
                        curDataItemIndex %= dataList.size();
                        curDataItemIndex += dataList.size() - 1;
                    } else if (curDataItemIndex > dataList.size() - 1) {
                        curDataItemIndex %= dataList.size();
                    }
                }
                if (curDataItemIndex < 0 || curDataItemIndex >= dataItemSize)
                    continue;
                // Whole rows scrolled are already counted in dragIndexOffset, so only the
                // remainder of scrollOffset shifts the rows; e.g. with rows of 41, an offset of 90
                // moves the center index back by 2 and the rows down by 8 pixels.
                int itemY = (int) (centerY + i * itemSize + scrollOffset % itemSize);
                float scale = 1 - Math.abs(itemY - centerY) * 1f / itemSize;
                // Maps distance to scale: scaleFactor at the center, falling linearly to 1 one row
                // away and held at 1 beyond that; with scaleFactor 2, a row half a row away gets
                // 1.5.
                scale = (scaleFactor - 1) * scale + 1;
                if (scale < 1f)
                    scale = 1f;
                //透明度计算
                float alpha = minAlpha;
                if (scaleFactor != 1f){
                    // Alpha rises linearly from minAlpha at scale 1 to full at scaleFactor, e.g.
                    // scale 1.5 of 2 with minAlpha 0.4 gives 0.7; with scaleFactor 1 the division
                    // is skipped and every row keeps minAlpha.
                    alpha = (scale - 1) / (scaleFactor - 1) * (1 - minAlpha) + minAlpha;
                }
                textPaint.setTextSize(textSize * scale);
                textPaint.setAlpha((int) (alpha * 255));
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                String itemText = dataList.get(curDataItemIndex);
                float width = textPaint.measureText(itemText);
                float x = centerX - width / 2f;
                // Ascent is negative, so subtracting the mean of descent and ascent puts the
                // text's vertical middle on itemY.
                float y = itemY - (fontMetrics.descent + fontMetrics.ascent) / 2f;

                canvas.drawText(itemText, x, y, textPaint);
            }
        }
    }

    /**
     * 设置默认的数据下标
     */
    public void setSelectedIndex(int defSelectIndex) {
        // Sets the index directly, with no animation and no listener call; the change appears at
        // the next redraw.
        this.selectedIndex = defSelectIndex;
    }

    /**
     * 获取显示项个数
     */
    public int getShowNum() {
        return showNum;
    }

    /**
     * 获取每一项的高度
     */
    public int getItmeHeight() {
        return itemTextHeight + itemSpacing;
    }

    @Override
    public void computeScroll() {
        // Runs while drawing; each step applies the Scroller's position, and notifyScrolling posts
        // the next redraw, which keeps the animation going until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollOffset = flingStartOffset + scroller.getCurrY();
            if (!scroller.isFinished()) {
                notifyScrolling();
            } else {
                // The last frame can cross an item boundary that notifyScrolling has not seen.
                dragIndexOffset = (int) (scrollOffset / (itemTextHeight + itemSpacing));
                snapToItem();
            }
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollYVelocity() {
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) velocityTracker.getYVelocity();
    }

    private void notifyScrolling() {
        // Truncates toward zero, matching the remainder taken in onDraw and snapToItem.
        int dragIndexOffset = (int) (scrollOffset / (itemTextHeight + itemSpacing));
        // Without looping, moving past either end stops the motion and snaps, which clamps to the
        // first or last item.
        if (!loop && ((selectedIndex - dragIndexOffset) < 0 || (selectedIndex - dragIndexOffset) >= dataList.size())) {
            scroller.forceFinished(true);
            snapToItem();
        } else {
            if (this.dragIndexOffset != dragIndexOffset) {
                this.dragIndexOffset = dragIndexOffset;
                if (scrollListener != null) {
                    // onScroll fires only when the row under the center changes, and it passes
                    // that row's wrapped or clamped index.
                    scrollListener.onScroll(getIndexAt(-this.dragIndexOffset));
                }
            }
            postInvalidate();
        }
    }

    private void snapToItem() {
        int itemSize = itemTextHeight + itemSpacing;
        float mod = scrollOffset % itemSize;

        // Rounds to the nearest row: with rows of 41 and an offset of 110, dragIndexOffset is 2
        // and the remainder of 28 is over half a row, so the selection settles three items back.
        if (mod > 0.5f * itemSize) {
            dragIndexOffset += 1;
        } else if (mod < -0.5f * itemSize) {
            dragIndexOffset -= 1;
        }
        // dragIndexOffset must already hold the whole rows in scrollOffset, as notifyScrolling and
        // the end of computeScroll ensure.
        selectedIndex = getIndexAt(-dragIndexOffset);
        snapDelta = (dragIndexOffset * itemSize) - scrollOffset;
        scrollOffset += snapDelta;
        if (scrollListener != null) {
            scrollListener.onScrollSettled(selectedIndex);
        }
        // Clearing every offset makes the committed selectedIndex the centered row on the next
        // draw.
        resetScrollState();
        postInvalidate();
    }

    /**
     * Wraps when looping and clamps otherwise. An empty list is clamped, as the modulo needs a
     * non-empty one.
     */
    private int getIndexAt(int offset) {
        // Example with 5 items: selected 4 and offset 2 give 6, which wraps to 1 when looping and
        // is clamped to 4 otherwise.
        int index = selectedIndex + offset;
        if (loop && !dataList.isEmpty()) {
            if (index < 0) {
                index += 1;
                index %= dataList.size();
                index += dataList.size() - 1;
            } else if (index > dataList.size() - 1) {
                index %= dataList.size();
            }
        } else {
            if (index < 0) {
                index = 0;
            } else if (index > dataList.size() - 1) {
                index = dataList.size() - 1;
            }
        }
        return index;
    }

    private void resetScrollState() {
        scrollOffset = 0;
        flingStartOffset = 0;
        dragIndexOffset = 0;
        snapDelta = 0;
    }

    //设置滚动数据
    public void setDataList(List<String> list){
        dataList.clear();
        // The items are copied, so later changes to the caller's list do not reach the wheel.
        dataList.addAll(list);
        int dataSize;
        if (list != null && (dataSize = list.size()) > 0){
            for (int i = 0; i < dataSize; i++) {
                // maxTextWidth only grows, so the width keeps room for the widest text of any list
                // set before.
                float itemTextWidth = textPaint.measureText(list.get(i));
                if (itemTextWidth > maxTextWidth){
                    maxTextWidth = itemTextWidth;
                }
            }
            // A non-empty list puts the selection back on its first item.
            selectedIndex = 0;
        }
        // A new list can change the wanted width, hence the relayout.
        requestLayout();
        invalidate();
    }

    //获取当前选中的index
    public int getCurIndex(){
        // Not wrapped or clamped, so during a looping drag it can lie outside the list.
        return (selectedIndex - dragIndexOffset);
    }

    //跳转不同的选择数据
    public void moveTo(int position){
        LogUtils.log("--","moveto--1--");
        // Out-of-range positions and the current selection are ignored.
        if (position < 0 || position >= dataList.size() || selectedIndex == position) return;
        LogUtils.log("--","moveto--2--");
        if (!scroller.isFinished()){
            scroller.forceFinished(true);

        }
        LogUtils.log("--","moveto--3--");
        // Commits any partial scroll first, so the distance below starts from a settled
        // selectedIndex.
        snapToItem();
        int itemSize = itemTextHeight + itemSpacing;
        int distance;
        if (!loop){
            LogUtils.log("--","moveto--4--" + selectedIndex);
            // A positive distance moves rows down toward earlier items, e.g. going from 5 to 2
            // with rows of 41 gives 123.
            distance = (selectedIndex - position) * itemSize;
        }else{
            int delta = selectedIndex - position;
            distance = Math.abs(delta) * itemSize;
            //循环显示
            int totalIfLoop = (dataList.size() - Math.abs(delta)) * itemSize;
            if (delta > 0){
                distance = distance < totalIfLoop ? distance : (-totalIfLoop);
            }else{
                distance = distance < totalIfLoop ? (-distance) : totalIfLoop;
            }
        }
        LogUtils.log("--","moveto--5--" + distance);
        // A 500 ms animation from offset 0; computeScroll applies it and snaps at the end, which
        // reports onScrollSettled.
        scroller.startScroll(0, 0, 0, distance, 500);
        invalidate();
    }

    public void moveBy(int offset) {
        // getIndexAt wraps or clamps the target, so at either end of a non-looping list the call
        // targets the current selection and moveTo does nothing.
        moveTo(getIndexAt(offset));
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * onScroll reports the row passing the center during motion, and onScrollSettled reports the
     * committed selection.
     */
    public interface OnScrollChangedListener {
        void onScroll(int curIndex);

        void onScrollSettled(int curIndex);
    }
}
