/*
 * Generic single-item screen: it shows one item and one of four load states.
 */
package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

public interface ItemView<T> {

    void showItem(T data);

    BaseActivity getBaseActivity();

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
