/*
 * Shows the investments filtered by status 7 in a paged list with pull-to-refresh. It uses the
 * same adapter and presenter types as InvestReturnFragment, which differs only in using status 1.
 * handleArguments puts the status into the presenter's params, subscribes to EventBus and wires
 * the list, while loadData requests page 1. The presenter answers through the PagedListView
 * callbacks and stores the next load-more page in page. A MeEventRefresh named after LoginActivity
 * resets that page and reloads the list.
 */
package com.fendelio.weijinzaixian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.adapter.list.InvestRegainAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.InvestRegainBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.account.InvestRegainPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投资管理中已收回Fragment
 */
public class InvestRegainFragment extends BaseFragment implements PagedListView<InvestRegainBean.DataBean>, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    private InvestRegainAdapter adapter;
    private InvestRegainPresenter presenter;
    /**
     * Holds the page that load-more and retry ask for; page 1 comes from loadData, refresh,
     * load_error and the reload after login.
     */
    private int page = 2;

    public static InvestRegainFragment newInstance(Bundle arguments) {

        InvestRegainFragment fragment = new InvestRegainFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {

        presenter = new InvestRegainPresenter(this);
        // The status is put into params here, before this fragment makes any load call.
        presenter.params.put(getString(R.string.status), "7");
        // Paired with the unregister in onDestroy, so each instance subscribes exactly once.
        EventBus.getDefault().register(InvestRegainFragment.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_color));
        adapter = new InvestRegainAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooter.setOnRetryListener(this);
    }

    @Override
    protected void loadData() {
        // The first page uses mode 0; refresh passes mode 1 and load-more passes mode 2, with the
        // page number given first in each call.
        presenter.loadInvestDetails(1, 0);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                // Tapping the load_error view repeats the first-page request from loadData.
                presenter.loadInvestDetails(1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadInvestDetails(1, 1);
    }

    @Override
    public void onLoadMore() {
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            // Switching to LOADING before the request keeps the footer from counting as hidden, so
            // repeated callbacks do not send a duplicate request; an empty list never pages.
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadInvestDetails(page, 2);
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retry sends the same stored page again, with no check of the footer state.
        presenter.loadInvestDetails(page, 2);
    }

    @Override
    public void setItems(List<InvestRegainBean.DataBean> list) {
        adapter.setData(list);
        // Clears the inherited isViewCreated flag every time a full list is set.
        isViewCreated = false;
    }

    @Override
    public void appendItems(List<InvestRegainBean.DataBean> list) {

        adapter.addData(list);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void setPage(int page) {
        // The presenter stores the next page to request here.
        this.page = page;
        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void setRefreshing(boolean refreshing) {

        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Returns BaseFragment's mActivity to satisfy the view contract.
        return mActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("InvestRegainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestRegainFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(InvestRegainFragment.this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        if (null == event) {
            return;
        }
        // Only a MeEventRefresh carrying LoginActivity's class name reloads the list.
        if (LoginActivity.class.getName().equals(event.getName())) {
            // page goes back to 2 together with the page 1 reload, so that paging restarts in step
            // with it.
            page = 2;
            presenter.loadInvestDetails(1, 0);
        }
    }
}
