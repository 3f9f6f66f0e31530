/*
 * Declares one callback for row taps, generic in T, the element type of the adapter's data list.
 */
package com.fendelio.weijinzaixian.custom_view.recycler;

import android.view.View;

/**
 * Row click of a list adapter: the index into the data list, the item there and the view tapped.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
