/*
 * Spacing decoration that RecyclerView asks for offsets once per child during layout. It tells
 * data rows from header and footer rows only by their holder type, never by position.
 */
package com.fendelio.weijinzaixian.custom_view.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendelio.weijinzaixian.R;

/**
 * Even spacing around the cells of a grid: each data row gets a margin of x5 on every side, so two
 * neighbouring cells sit x10 apart. The header and footer rows of an IRecyclerView get none.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel size of the x5 dimension, read once in the constructor and applied to all four sides.
     */
    private final int space;

    public RecyclerItemDecoration(Context context) {
        space = context.getResources().getDimensionPixelSize(R.dimen.x5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerHolder and its subclasses get the margin, so a new data-row holder must extend
        // it to be spaced; any other holder type is treated like a header or footer.
        if (parent.getChildViewHolder(view) instanceof RecyclerHolder) {
            outRect.set(space, space, space, space);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
