/*
 * Shows the friends list with counts of registered, real-name and investing friends.
 * handleArguments finds the list and its footer, wires refresh, load-more and retry, and calls
 * loadPage(0, 1). Pull-to-refresh calls loadPage(1, 1), and load-more and retry call loadPage(2,
 * page); unlike MessageTwoFragment, the page number is the second argument here. The presenter
 * answers through the FriendListView callbacks: showFriend replaces the list and counters,
 * addFriend appends, setPage stores the next page, and setLoadMoreStatus drives the footer.
 */
package com.fendelio.weijinzaixian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.list.FriendAdapter;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.MyFriendBean;
import com.fendelio.weijinzaixian.account.FriendPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.FriendListView;

public class MyFriendFragment extends BaseFragment implements FriendListView, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {
    private FriendAdapter adapter;

    public static MyFriendFragment newInstance(Bundle arguments) {
        MyFriendFragment fragment = new MyFriendFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_friend;
    }

    @Override
    protected void loadData() {

    }

    private FriendPresenter presenter;
    /**
     * Next page for load-more. It is updated by the presenter through setPage.
     */
    private int page = 2;

    @Override
    protected void handleArguments(Bundle arguments) {
        presenter = new FriendPresenter(this);
        recyclerView = findView(R.id.my_friend_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        // The footer is taken from the list itself and cast to LoadMoreFooterView.
        // setLoadMoreStatus and the retry listener both act on that view.
        loadMoreFooter= (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));
        adapter = new FriendAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooter.setOnRetryListener(this);

         // First load passes the literal 1 as the second argument, not the stored page.
         presenter.loadPage(0, 1);
        // Both hooks are empty and run after the first request is issued; subclasses can override
        // them.
        onInitData();
        onInitView();

    }

    //初始化数据
    protected void onInitData() {
    }

    //初始化界面
    protected void onInitView() {

    }


    @Override
    protected void onViewClick(View v) {

    }


    @Override
    public void showFriend(MyFriendBean.DataBean data) {

            // One response replaces the list and all three counters together.
            adapter.setData(data.getList());
            setTextById(R.id.friend_register_number,data.getReg_count());
            setTextById(R.id.friend_real_name_number,data.getReal_name_count());
            setTextById(R.id.friend_investment_number,data.getInvest_count());


    }

    @Override
    public void addFriend(MyFriendBean.DataBean bean) {
        // Appends the next page without touching the counters.
        adapter.addData(bean.getList());
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void onLoadMore() {
        // Load-more starts only when the footer is hidden and the list has items, and the footer
        // shows LOADING before the request.
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            // The stored page goes second, the reverse of MessageTwoFragment's loadPage(page, 2).
            presenter.loadPage(2, page);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh passes 1 as the second argument, as the first load does, but 1 instead of 0 as
        // the first.
        presenter.loadPage(1, 1);
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        presenter.loadPage(2, page);
    }

    @Override
    public void setPage(int page) {
        this.page = page;
        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyFriendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFriendFragment");
    }
}
