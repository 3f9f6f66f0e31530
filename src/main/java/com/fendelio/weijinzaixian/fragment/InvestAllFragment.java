/*
 * Shows all of the user's investments in a paged list with pull-to-refresh. handleArguments
 * creates the InvestPresenter, subscribes to EventBus, sets up the list and asks for page 1.
 * Results come back through the PagedListView callbacks, which replace or append rows, set the
 * footer, stop the spinner and store the next page in page. A MeEventRefresh named after
 * LoginActivity reloads the list from page 1, and onDestroy drops the EventBus subscription taken
 * in handleArguments.
 */
package com.fendelio.weijinzaixian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.adapter.list.InvestReturnAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.InvestAllBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.account.InvestPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投资管理中所有投资Fragment
 */
public class InvestAllFragment extends BaseFragment implements PagedListView<InvestAllBean.DataBean>, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    private InvestReturnAdapter adapter;
    private InvestPresenter presenter;
    /**
     * Holds the page that load-more and retry request next; it is set back to 2 when the list
     * reloads after login.
     */
    private int page = 2;

    public static InvestAllFragment newInstance(Bundle arguments) {

        InvestAllFragment fragment = new InvestAllFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        presenter = new InvestPresenter(this);
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(InvestAllFragment.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_color));
        adapter = new InvestReturnAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooter.setOnRetryListener(this);
        // The arguments are page and then mode: mode 0 here and on load_error, 1 on refresh, and 2
        // for load-more and retry.
        presenter.loadInvests(1, 0);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                // Tapping the load_error view reloads page 1 with the same mode as the first load.
                presenter.loadInvests(1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadInvests(1, 1);
    }

    @Override
    public void onLoadMore() {
        // Setting LOADING before the request makes later scroll callbacks skip this block, and an
        // empty list never pages.
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadInvests(page, 2);
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Sends the same stored page again, without the guard used in onLoadMore.
        presenter.loadInvests(page, 2);
    }

    @Override
    public void setItems(List<InvestAllBean.DataBean> list) {
        adapter.setData(list);
    }

    @Override
    public void appendItems(List<InvestAllBean.DataBean> list) {
        adapter.addData(list);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void setPage(int page) {
        // The presenter reports the next page to request here.
        this.page = page;
        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Gives the view contract the host activity held in BaseFragment's mActivity.
        return mActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("InvestAllFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestAllFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(InvestAllFragment.this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        if (null == event) {
            return;
        }
        // Only events whose name equals LoginActivity's class name cause a reload; all others are
        // ignored.
        if (LoginActivity.class.getName().equals(event.getName())) {
            // page is reset before the reload so that the next load-more asks for page 2 again.
            page = 2;
            presenter.loadInvests(1,0);
        }
    }
}
