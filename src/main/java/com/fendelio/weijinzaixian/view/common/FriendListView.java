/*
 * Paged friend list: it shows a first page or adds another, with refresh, page number and
 * load-more footer status, plus the load states.
 */
package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.MyFriendBean;

public interface FriendListView {

    void showFriend(MyFriendBean.DataBean data);

    void setRefreshing(boolean refreshing);

    void addFriend(MyFriendBean.DataBean data);

    void setPage(int page);

    void setLoadMoreStatus(LoadMoreFooterView.Status status);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();
}
