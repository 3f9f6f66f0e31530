package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

/**
 * Single-item screen that hears which form url was submitted successfully.
 */
public interface TitledMessageView<T> {
    void onSubmitSuccess(String url);

    void showItem(T content);

    BaseActivity getBaseActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
