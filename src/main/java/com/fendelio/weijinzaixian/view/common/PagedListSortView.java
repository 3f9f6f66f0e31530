package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;

import java.util.List;

public interface PagedListSortView<T> extends ListLoadView<T> {

    void setLoadMoreStatus(LoadMoreFooterView.Status status);

    void setPage(int page);

    void appendItems(List<T> data);
}
