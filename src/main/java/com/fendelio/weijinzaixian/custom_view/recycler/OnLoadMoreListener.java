/*
 * Declares one no-argument callback; any paging or footer state lives with the implementer, not
 * here.
 */
package com.fendelio.weijinzaixian.custom_view.recycler;

/**
 * Called by IRecyclerView when scrolling stops with the last item on screen. Listeners check the
 * footer status themselves before they load.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
