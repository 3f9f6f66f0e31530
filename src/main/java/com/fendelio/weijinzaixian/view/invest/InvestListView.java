/*
 * Investment item list with refresh, appending of further pages, load-more footer status, a page
 * number and the four load states, split so the first page replaces the list and later pages
 * extend it.
 */
package com.fendelio.weijinzaixian.view.invest;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.money.InvestListBean;

import java.util.List;

/**
 * 投资的标列表
 */

public interface InvestListView {

    void showBorrows(List<InvestListBean.BorrowEntity> borrows);

    void appendBorrows(List<InvestListBean.BorrowEntity> items);

    void setRefreshing(boolean refreshing);

    void setLoadMoreStatus(LoadMoreFooterView.Status status);

    void setPage(int pager);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
