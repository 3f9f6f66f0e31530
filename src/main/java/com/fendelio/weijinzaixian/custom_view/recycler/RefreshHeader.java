/*
 * Implementations only receive values: every method returns void, so a header cannot report
 * anything back to IRecyclerView.
 */
package com.fendelio.weijinzaixian.custom_view.recycler;

/**
 * The view shown in IRecyclerView's pull-to-refresh row. While the user pulls, IRecyclerView calls
 * onMove with the distance pulled and the height that starts a refresh, then onStateChanged with
 * that height.
 */
public interface RefreshHeader {
    /**
     * Comparing moved with refreshHeight gives pull progress; for example 60 of 120 pixels is
     * half-way.
     */
    void onMove(boolean isComplete, int moved, int refreshHeight);

    void onStateChanged(boolean refreshing, boolean complete, int refreshHeight);

    void onIdle();

    void onLoading();

    void onSuccess();

    void onReset();
}
