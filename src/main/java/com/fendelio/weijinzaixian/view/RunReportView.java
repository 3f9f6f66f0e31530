/*
 * Paged run-report list screen: it receives a first page or appended pages, refresh and load-more
 * footer state, the current page number, and which of the four load states to show.
 */
package com.fendelio.weijinzaixian.view;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.other.RunReportBean;

import java.util.List;

public interface RunReportView {

    void setReports(List<RunReportBean.DataBean.RunReport> reports);

    void setRefreshing(boolean refreshing);

    void appendReports(List<RunReportBean.DataBean.RunReport> reports);

    void setPage(int page);

    void setLoadMoreStatus(LoadMoreFooterView.Status next);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
