/*
 * Paged investment-record list: the first page replaces the shown records and later pages are
 * appended. It also takes refresh and load-more footer state, the page number and which load state
 * to show.
 */
package com.fendelio.weijinzaixian.view.invest;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.money.InvestLog;

import java.util.List;

public interface InvestLogView {

    void showInvestLogs(List<InvestLog.DataBean.InvestListBean> investList);

    void setRefreshing(boolean refreshing);

    void setLoadMoreStatus(LoadMoreFooterView.Status status);

    void setPage(int page);

    void appendInvestLogs(List<InvestLog.DataBean.InvestListBean> investList);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
