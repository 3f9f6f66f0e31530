/*
 * Shows the investments filtered by status 1 in a paged list with pull-to-refresh, and is built
 * the same way as InvestRegainFragment, which uses status 7. handleArguments fixes the status in
 * the presenter's params, registers with EventBus and prepares the list; loadData then asks for
 * page 1. Rows, footer state, the refresh spinner and the next page all arrive through the
 * PagedListView callbacks. A login MeEventRefresh resets page and reloads, and onDestroy ends the
 * EventBus subscription.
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
 * 投资管理中待收回Fragment
 */
public class InvestReturnFragment extends BaseFragment implements PagedListView<InvestRegainBean.DataBean>, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    private InvestRegainAdapter adapter;
    private InvestRegainPresenter presenter;
    /**
     * The next page for load-more and retry; 2 because page 1 is always loaded by loadData,
     * refresh or the reload after login.
     */
    private int page = 2;

    public static InvestReturnFragment newInstance(Bundle arguments) {

        InvestReturnFragment fragment = new InvestReturnFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {

        presenter = new InvestRegainPresenter(this);
        // Status 1 is the only difference from InvestRegainFragment's setup, and it is put in
        // place before any load call is made here.
        presenter.params.put(getString(R.string.status), "1");
        // Must be matched by the unregister in onDestroy; a second register of the same object
        // makes EventBus throw.
        EventBus.getDefault().register(InvestReturnFragment.this);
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
        // Requests page 1 with mode 0, the same call the load_error click and the login event
        // make.
        presenter.loadInvestDetails(1, 0);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.load_error:
                presenter.loadInvestDetails(1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh uses mode 1 for page 1, while onLoadMore and onRetry use mode 2 with the stored
        // page.
        presenter.loadInvestDetails(1,1);
    }

    @Override
    public void onLoadMore() {
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            // The footer is set to LOADING first, so further scroll callbacks see it as not hidden
            // and wait; nothing is requested while the list is empty.
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadInvestDetails(page, 2);
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Requests the stored page again even if the footer is not hidden.
        presenter.loadInvestDetails(page, 2);
    }

    @Override
    public void setItems(List<InvestRegainBean.DataBean> list) {
        adapter.setData(list);
        // Resets the inherited isViewCreated flag after each full replacement of the list.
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
        // The presenter calls this to move load-more on to its next page.
        this.page = page;
        LogUtils.log("--",page+"--page--");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Hands the view contract the activity kept in BaseFragment's mActivity.
        return mActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("InvestReturnFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestReturnFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(InvestReturnFragment.this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        if (null == event) {
            return;
        }
        // Events carrying any other name are ignored.
        if (LoginActivity.class.getName().equals(event.getName())) {
            // page is reset so that paging after this page 1 reload starts again from 2.
            page = 2;
            presenter.loadInvestDetails(1,0);
        }
    }
}
