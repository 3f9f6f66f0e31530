package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

/**
 * Screen showing one content item of type T with a title and toast messages.
 */
public interface TextMessageView<T> {
    void showToast(String msg);

    void setContent(T content);

    void setTitle(String title);

    BaseActivity getBaseActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();

}
