/*
 * Minimal list screen that receives the item list and switches load states.
 */
package com.fendelio.weijinzaixian.view.common;

import java.util.List;

public interface ListDataView<T> {

    void setItems(List<T> data);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
