/*
 * Shows the user's withdrawal log as a paged list with pull-to-refresh, load-more and retry.
 * WithdrawLogPresenter fetches pages and calls back through the PagedListView methods here:
 * setItems replaces the rows, appendItems adds to them, setPage stores the page that load-more and
 * retry request next, and setLoadMoreStatus drives the footer. Each request passes a page and a
 * second argument, which the call sites set to 0 for the first load and error retry, 1 for
 * pull-to-refresh and 2 for load-more. A login event posted on EventBus restarts the list from
 * page 1.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.list.WithdrawLogAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.WithdrawLogBean;
import com.fendelio.weijinzaixian.account.WithdrawLogPresenter;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现日志
 */
public class WithdrawListActivity extends BaseActivity implements PagedListView<WithdrawLogBean.DataBean>,
        OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {


    private IRecyclerView recyclerView;
    private WithdrawLogAdapter withdrawAdapter;
    private LoadMoreFooterView footerView;
    private WithdrawLogPresenter presenter;
    /**
     * Page requested by the next load-more; it starts at 2 because initData already fetches page
     * 1, and the presenter overwrites it through setPage.
     */
    private int page = 2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_list_activtiy;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onMessage receives events for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);

        setTextById(R.id.details_name, getString(R.string.withdraw_list));

        recyclerView = findView(R.id.irecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.VERTICAL,
                R.drawable.recycler_border_not));
        // The footer's status shows load-more progress and also gates onLoadMore.
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        withdrawAdapter = new WithdrawLogAdapter();
        recyclerView.setIAdapter(withdrawAdapter);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        footerView.setOnRetryListener(this);
    }

    @Override
    public void initData() {
        presenter = new WithdrawLogPresenter(this);
        presenter.load(1, 0);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh)
                .setClickById(R.id.load_error);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;

            case R.id.load_error:
                // The error view reloads page 1 with the same arguments as the initial load.
                presenter.load(1, 0);
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.load(1, 1);
    }

    @Override
    public void setItems(List<WithdrawLogBean.DataBean> items) {
        withdrawAdapter.setData(items);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void appendItems(List<WithdrawLogBean.DataBean> items) {
        withdrawAdapter.addData(items);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        footerView.setStatus(status);
    }

    @Override
    public void setPage(int page) {
        this.page = page;

        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void onLoadMore() {
        // Requests only when the footer reports hidden and the list already has rows, so reaching
        // the end while the footer shows another status, or before the first page arrives, does
        // nothing.
        if (footerView.isHidden() && withdrawAdapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.load(page, 2);
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView v) {
        // Retries the stored page directly, without the footer check that onLoadMore applies.
        presenter.load(page, 2);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        if (event != null) {
            if (LoginActivity.class.getName().equals(event.getName())) {

                // Resetting page stops a later load-more from continuing at the page reached
                // before login.
                page = 2;
                presenter.load(1, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WithdrawListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WithdrawListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
