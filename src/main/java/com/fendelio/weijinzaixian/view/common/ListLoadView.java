package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

import java.util.List;

/**
 * List screen with pull-to-refresh and load states that also exposes its hosting BaseActivity.
 */
public interface ListLoadView<T> {

    void setItems(List<T> data);

    void setRefreshing(boolean refreshing);

    BaseActivity getBaseActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
