/*
 * Row holder that turns RecyclerView adapter positions into data-list indices, so click handlers
 * can index the item list directly.
 */
package com.fendelio.weijinzaixian.custom_view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a data row in an IRecyclerView.
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Index into the adapter's data list: the position in the IRecyclerView less the refresh
     * header row before the items.
     */
    public int getItemPosition() {
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no current
        // position, so the result can be negative; with one row before the items, adapter position
        // 3 maps to index 2.
        return getAdapterPosition() - IRecyclerView.ROWS_BEFORE_ITEMS;
    }
}
