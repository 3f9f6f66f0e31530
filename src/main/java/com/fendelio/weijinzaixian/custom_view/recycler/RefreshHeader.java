package com.fendelio.weijinzaixian.custom_view.recycler;

/**
 * The view shown in IRecyclerView's pull-to-refresh row. While the user pulls, IRecyclerView calls
 * onMove with the header height and the distance pulled, then onStateChanged with the distance.
 */
public interface RefreshHeader {
    void onMove(boolean isComplete, int refreshHeight, int moved);

    void onStateChanged(boolean refreshing, boolean complete, int moved);

    void onIdle();

    void onLoading();

    void onSuccess();

    void onReset();
}
