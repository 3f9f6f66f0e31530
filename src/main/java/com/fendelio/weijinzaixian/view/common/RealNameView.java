/*
 * Calls a real-name presenter makes on its screen: it hands over the stored data of type T,
 * reports a successful submit, and switches the screen between loading, error, empty and content
 * states.
 */
package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

/**
 * Real-name screen: shows the stored real name and hears of a successful submit.
 */
public interface RealNameView<T> {

    void showRealName(T data);

    void onSubmitSuccess();

    BaseActivity getBaseActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
