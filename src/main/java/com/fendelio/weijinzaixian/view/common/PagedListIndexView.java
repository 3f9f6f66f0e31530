package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;

import java.util.List;

/**
 * Paged list contract. appendItems adds after the existing items and setItems replaces them.
 */
public interface PagedListIndexView<T> extends ListLoadView<T> {

    void setLoadMoreStatus(LoadMoreFooterView.Status status);

    void appendItems(List<T> items);

    void setPage(int page);
}
