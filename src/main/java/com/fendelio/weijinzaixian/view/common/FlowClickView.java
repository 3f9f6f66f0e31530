/*
 * Single-item screen with flow-step click handling, a submit-success callback and the four load
 * states.
 */
package com.fendelio.weijinzaixian.view.common;

import android.view.View;

import com.fendelio.weijinzaixian.base.BaseActivity;

public interface FlowClickView<T> {
    void showItem(T data);

    BaseActivity getBaseActivity();

    void onSubmitSuccess();

    /**
     * 流程点击事件
     */
    void flowClick(View view);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
