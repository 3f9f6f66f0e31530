package com.fendelio.weijinzaixian.view.zone;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.DoingZoneBean;

import java.util.List;

/**
 * Paged zone list. setZones replaces the shown items and appendZones adds a later page.
 */
public interface DoingZoneView {

    void setZones(List<DoingZoneBean.DataBean.ZoneBean> zones);

    void setRefreshing(boolean refreshing);

    void appendZones(List<DoingZoneBean.DataBean.ZoneBean> zones);

    void setLoadMoreListener(LoadMoreFooterView.Status status);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();

    /**
     * Stores the next page number that load-more asks for.
     */
    void setPage(int page);
}
