package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;

import java.util.List;

/**
 * Adds paging to ListLoadView: a page number, a load-more footer status and the appending of a
 * further page.
 */
public interface PagedListView<T> extends ListLoadView<T> {

    void setPage(int page);

    void setLoadMoreStatus(LoadMoreFooterView.Status status);

    void appendItems(List<T> data);
}
