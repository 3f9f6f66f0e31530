package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

/**
 * Screen showing one content item of type T and the outcome of a status change.
 */
public interface TextMessageView<T> {
    void onStatusSaved(String status);

    void setContent(T content);

    void revertStatus(String status);

    BaseActivity getBaseActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();

}
