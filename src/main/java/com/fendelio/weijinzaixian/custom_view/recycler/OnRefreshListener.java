/*
 * Declares one no-argument callback; neither the pull distance nor the state is passed.
 */
package com.fendelio.weijinzaixian.custom_view.recycler;

/**
 * Called by IRecyclerView when a pull past the header height is released.
 */
public interface OnRefreshListener {
    void onRefresh();
}
