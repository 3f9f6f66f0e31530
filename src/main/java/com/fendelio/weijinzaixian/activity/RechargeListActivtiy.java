/*
 * Shows the paged recharge record list with pull-to-refresh and load-more.
 * RechargeLogPresenter.load takes a page number and a second argument: this class passes 0 for the
 * initial and error-retry loads, 1 for pull-to-refresh and 2 for load-more. The presenter reports
 * back through the PagedListView methods: setItems or appendItems for rows, setRefreshing,
 * setLoadMoreStatus for the footer, and setPage for the stored page. A login event resets the page
 * and reloads page 1.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.list.RechargeLogAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.RechargeLogBean;
import com.fendelio.weijinzaixian.account.RechargeLogPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeListActivtiy extends BaseActivity implements PagedListView<RechargeLogBean.DataBean>,
        OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    private IRecyclerView recyclerView;
    private RechargeLogAdapter adapter;
    private RechargeLogPresenter presenter;
    private LoadMoreFooterView footer;
    /**
     * Page requested by load-more. It starts at 2 because the first load fetches page 1, is
     * replaced through setPage, and is reset to 2 after a login.
     */
    private int page = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_list_activtiy;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);// 注册
        setTextById(R.id.details_name, getString(R.string.recharge_list));
        recyclerView = findView(R.id.irecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));
        // The footer is cast, so the recycler's load-more footer must be a LoadMoreFooterView or a
        // ClassCastException is thrown.
        footer = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        adapter = new RechargeLogAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        footer.setOnRetryListener(this);
    }

    @Override
    public void initData() {
        presenter = new RechargeLogPresenter(this);
        presenter.load(1, 0);//加载第一页
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.load_error);

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.load_error:
                presenter.load(1, 0);//加载第一页
                break;
        }
    }

    @Override
    public void setItems(List<RechargeLogBean.DataBean> items) {
        adapter.setData(items);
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
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 with argument 1; the stored page is not reset here.
        presenter.load(1, 1);//加载第一页
    }

    @Override
    public void onLoadMore() {
        // Starts only when the footer is hidden and the list is non-empty. Because the status is
        // set to LOADING first, later scroll callbacks fail the hidden test until the status
        // changes.
        if (footer.isHidden() && adapter.getItemCount() > 0) {
            footer.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.load(page, 2);
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView loadMoreFooterView) {
        // Retry repeats the same page without the hidden and non-empty tests.
        presenter.load(page, 2);
    }

    @Override
    public void appendItems(List<RechargeLogBean.DataBean> items) {
        // Adds rows to the adapter instead of replacing them, as load-more results need.
        adapter.addData(items);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        footer.setStatus(status);
    }

    @Override
    public void setPage(int page) {
        // The value stored here is the one the next onLoadMore and onRetry request.
        this.page = page;
        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RechargeListActivtiy");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RechargeListActivtiy");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh eventRefresh) {
        //重置page
        // 登录成功后刷新
        if (eventRefresh != null && LoginActivity.class.getName().equals(eventRefresh.getName())) {
            // The page is reset before reloading page 1, so the next load-more asks for page 2
            // again.
            page = 2;
            presenter.load(1, 0);//加载第一页
        }
    }
}
