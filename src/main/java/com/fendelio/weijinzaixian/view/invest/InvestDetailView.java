/*
 * Investment detail screen that receives the same DataEntity twice, once for the detail area and
 * once for the summary, along with load states.
 */
package com.fendelio.weijinzaixian.view.invest;

import com.fendelio.weijinzaixian.domain.money.InvestDetailBean;

public interface InvestDetailView {

    void showDetail(InvestDetailBean.DataEntity detailBean);

    void showSummary(InvestDetailBean.DataEntity detailBean);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
