/*
 * List screen that takes a whole item list, a refresh flag and a load state, and exposes its host
 * Activity.
 */
package com.fendelio.weijinzaixian.view.common;

import android.app.Activity;

import java.util.List;

public interface ActivityListView<T> {
    void setItems(List<T> data);

    void setRefreshing(boolean refreshing);

    Activity getHostActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
