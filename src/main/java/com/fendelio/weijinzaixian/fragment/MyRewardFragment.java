/*
 * Shows the referral reward list with total and monthly reward figures. handleArguments finds the
 * list and its footer, wires refresh, load-more and retry, and calls loadPage(0, 1).
 * Pull-to-refresh calls loadPage(1, 1), and load-more and retry call loadPage(2, page), with the
 * page number as the second argument. The presenter answers through the RewardListView callbacks:
 * showReward replaces the list and both figures, addReward appends, setPage stores the next page,
 * and setLoadMoreStatus drives the footer.
 */
package com.fendelio.weijinzaixian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.list.RewardAdapter;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.MyRewardBean;
import com.fendelio.weijinzaixian.account.FriendRewardPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.RewardListView;

public class MyRewardFragment extends BaseFragment implements RewardListView, OnLoadMoreListener, OnRefreshListener,
LoadMoreFooterView.OnRetryListener{
    private RewardAdapter adapter;

    public static MyRewardFragment newInstance(Bundle arguments) {
        MyRewardFragment fragment = new MyRewardFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_reward;
    }

    @Override
    protected void loadData() {

    }

    private FriendRewardPresenter presenter;
    /**
     * Next page for load-more. It is updated by the presenter through setPage.
     */
    private int page = 2;

    @Override
    protected void handleArguments(Bundle arguments) {
        presenter = new FriendRewardPresenter(this);
        recyclerView = findView(R.id.my_reward_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        // The footer is taken from the list itself and cast to LoadMoreFooterView, so status
        // changes and retry taps go through that view.
        loadMoreFooter= (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));
        adapter = new RewardAdapter();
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
    public void showReward(MyRewardBean.DataBean data) {
        // One response replaces the list and both reward figures together.
        adapter.setData(data.getList());
        setTextById(R.id.reward_total_money,data.getAll_count());
        setTextById(R.id.reward_month_money,data.getMonth_count());

    }

    @Override
    public void addReward(MyRewardBean.DataBean data) {
        // Appends the next page without touching the totals.
        adapter.addData(data.getList());
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void onLoadMore() {
        // Load-more starts only when the footer is hidden and the list has items; LOADING is shown
        // before the request goes out.
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            // The stored page goes second; the first argument 2 distinguishes load-more from the
            // first load (0) and refresh (1).
            presenter.loadPage(2, page);
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadPage(1, 1);
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retry repeats the load-more call for the same stored page.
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
        MobclickAgent.onPageStart("MyRewardFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyRewardFragment");
    }
}
