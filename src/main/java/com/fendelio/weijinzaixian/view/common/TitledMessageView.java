package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

/**
 * Single-item screen with a separate channel for short messages.
 */
public interface TitledMessageView<T> {
    void showMessage(String msg);

    void showItem(T content);

    BaseActivity getBaseActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
