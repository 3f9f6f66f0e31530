/*
 * Arranges its visible children left to right in rows, starting a new row whenever the next child
 * plus the horizontal gap would exceed the width inside the padding. onMeasure measures every
 * child, packs the children into FlowRow objects and sizes itself to the stacked row heights.
 * onLayout then places each stored row, so it depends on the rows built by the preceding measure
 * pass. Within a row, spare width is shared equally among the children by re-measuring them wider,
 * and each child is centered vertically in its row.
 */
package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends LinearLayout{
    /**
     * Rebuilt on every measure pass and read by onLayout; currentRow is the row still taking
     * children.
     */
    private List<FlowRow> rows = new ArrayList<FlowRow>();
    private FlowRow currentRow;

    /**
     * Gaps in pixels between children in a row and between rows.
     */
    private  int horizontalSpace = 10;
    private  int verticalSpace = 10;
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the gaps; they apply at the next measure pass, as no relayout is requested here.
     */
    public void setSpace(int horizontalSpace, int verticalSpace){
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rows.clear();
        currentRow = null;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are limited to this inner width, so padding is excluded from the packing.
        int widthWithoutPadding = sizeWidth - getPaddingLeft() - getPaddingRight();

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // GONE children take no space and are left out of every row, so onLayout never
            // positions them.
            if(child.getVisibility() == GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);


            // A child that does not fit starts a new row; the first child of a row is always
            // accepted, even if it is wider than the row.
            if (currentRow == null) {
                currentRow = new FlowRow(widthWithoutPadding, horizontalSpace);
                rows.add(currentRow);
                currentRow.addView(child);
            } else {
                if (currentRow.canFit(child)) {
                    currentRow.addView(child);
                } else {
                    currentRow = new FlowRow(widthWithoutPadding, horizontalSpace);
                    rows.add(currentRow);
                    currentRow.addView(child);
                }
            }
        }

        // Height is the sum of the row heights plus one vertical gap between each pair of rows,
        // e.g. rows of 40 and 30 with a gap of 10 give 80; with no visible children it is just the
        // padding.
        float allRowHeight = 0;
        for(int i = 0; i < rows.size(); i++) {
            FlowRow row = rows.get(i);
            allRowHeight += row.rowHeight;
            if (i != 0){
                allRowHeight += verticalSpace;
            }
        }

        // Width always takes the size from the spec, whatever its mode; the 0.5 rounds the float
        // height to the nearest pixel.
        setMeasuredDimension(sizeWidth, (int)(getPaddingTop() + allRowHeight + getPaddingBottom() + 0.5f));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0; i < rows.size(); i++) {
            FlowRow row = rows.get(i);
            row.layoutViews(left, top);
            // Advances past the row and one vertical gap, matching the height summed in onMeasure.
            top += row.rowHeight + verticalSpace;
        }
    }

    /**
     * Tracks one row: its views, the width they use including gaps, and the height of its tallest
     * child.
     */
    class FlowRow {
        private List<View> views = new ArrayList<View>();
        private float maxWidth;
        private float usedWidth;
        private float spacing;
        private float rowHeight;


        public FlowRow(int maxWidth, int spacing){
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        public void addView(View child){
            int cCount = views.size();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (cCount == 0){
                // A lone child wider than the row counts as exactly the row width, so no spare
                // width is handed out to it later.
                if (childWidth > maxWidth) {
                    usedWidth = maxWidth;
                } else {
                    usedWidth = childWidth;
                }
                rowHeight = childHeight;
            }else {
                // Each later child adds its width plus one gap, and rowHeight keeps the tallest
                // child.
                usedWidth += childWidth + spacing;
                rowHeight = rowHeight < childHeight ? childHeight : rowHeight;
            }
            views.add(child);
        }

        public boolean canFit(View child){
            int cCount = views.size();
            if (cCount == 0){
                return true;
            }
            // Example: maxWidth 300, spacing 10, usedWidth 100 and a child of 120 give 230, which
            // fits; a further child of 80 would need 320 and goes to the next row.
            float leftWidth = usedWidth + spacing + child.getMeasuredWidth();
            if (leftWidth > maxWidth){
                return false;
            }
            return true;
        }

        public void layoutViews(int left, int top){
            int cCount = views.size();

            float alignItemsOffset = 0;
            if (maxWidth > usedWidth) {
                    // Spare width is split evenly: with 230 of 300 used by two children, each gets
                    // 35 more, so the row ends exactly at its right edge.
                    alignItemsOffset = (maxWidth - usedWidth) / cCount;

            }

            for (int i = 0; i < cCount; i++) {
                View child = views.get(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                if (alignItemsOffset != 0) {
                    // Re-measures the child EXACTLY at its widened width and its existing height,
                    // rounding the extra to the nearest pixel.
                    child.measure(MeasureSpec.makeMeasureSpec((int) (childWidth + alignItemsOffset + 0.5f), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    childWidth = child.getMeasuredWidth();
                    childHeight = child.getMeasuredHeight();
                }

                // 在行内垂直居中
                int childTop = (int) ( top + (rowHeight - childHeight) / 2 + 0.5f );

                child.layout(left, childTop, left + childWidth, childTop + childHeight);

                left += childWidth + spacing;
            }
        }
    }
}
