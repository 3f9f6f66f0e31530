/*
 * Paged reward list: it shows the first page or adds another, with refresh, page and load-more
 * footer status, plus the load states.
 */
package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.MyRewardBean;

public interface RewardListView {

    void showReward(MyRewardBean.DataBean data);

    void setLoadMoreStatus(LoadMoreFooterView.Status status);

    void setRefreshing(boolean refreshing);

    void addReward(MyRewardBean.DataBean data);

    void setPage(int page);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
