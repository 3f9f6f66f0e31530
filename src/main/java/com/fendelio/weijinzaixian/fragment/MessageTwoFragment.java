/*
 * Shows the paged in-site message list. handleArguments registers for MeEventRefresh and builds an
 * InnerMessagePresenter and a list with refresh, load-more and footer-retry listeners. loadData
 * and the load_error view call loadPage(1, 0), pull-to-refresh calls loadPage(1, 1), and load-more
 * or retry call loadPage(page, 2). The presenter answers through the PagedListView callbacks:
 * setItems replaces the list, appendItems adds to it, setPage moves the next page, and
 * setLoadMoreStatus drives the footer. After the first setItems the page posts MeEventRefresh,
 * which makes MeFragment reload user info.
 */
package com.fendelio.weijinzaixian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.adapter.list.MessageAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.InnerMeassage;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.account.InnerMessagePresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 站内消息
 */

public class MessageTwoFragment extends BaseFragment implements PagedListView<InnerMeassage.DataBean>, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    private MessageAdapter adapter;


    public static MessageTwoFragment newInstance(Bundle arguments) {
        MessageTwoFragment fragment = new MessageTwoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void loadData() {
        // First load asks for page 1 with 0 as the second argument, the same call the load_error
        // retry makes.
        presenter.loadPage(1, 0);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                presenter.loadPage(1, 0);
                break;
        }
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        EventBus.getDefault().register(this);
        presenter = new InnerMessagePresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_color));
        adapter = new MessageAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooter.setOnRetryListener(this);
    }


    private InnerMessagePresenter presenter;
    /**
     * Next page for load-more. It starts at 2 because page 1 comes from the first load; setPage
     * moves it and onMessage resets it.
     */
    private int page = 2;


    //************************************PagedListView************************************//
    @Override
    public void setItems(List<InnerMeassage.DataBean> list) {
        adapter.setData(list);
        // The first page read marks the messages read on the server, so Me reloads its unread mark now.
        if (isViewCreated) {
            EventBus.getDefault().post(new MeEventRefresh(getClass().getName()));
        }
        // Clearing the flag stops later setItems calls, such as those from pull-to-refresh, from
        // posting again while it stays false.
        this.isViewCreated = false;
    }

    @Override
    public void appendItems(List<InnerMeassage.DataBean> list) {
        // Adds a further page below the current items.
        adapter.addData(list);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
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
    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    //***************************************OnLoadMoreListener***************************************//
    @Override
    public void onLoadMore() {
        // Load-more starts only when the footer is hidden and the list has items. An empty list,
        // or a footer already showing a status, starts no request.
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            // LOADING is shown before the request; the outcome comes back through
            // setLoadMoreStatus.
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadPage(page, 2);
        }
    }

    //***************************************OnRetryListener***************************************//
    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retry asks for the same stored page as the load-more that failed.
        presenter.loadPage(page, 2);
    }

    //***************************************OnRefreshListener***************************************//
    @Override
    public void onRefresh() {
        presenter.loadPage(1, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageTwoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageTwoFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //**************************EventBus<MeEventRefresh>
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        if (event != null && LoginActivity.class.getName().equals(event.getName())) {
            // After login the list starts over: page goes back to 2 and page 1 is loaded the same
            // way as on first entry.
            page = 2;
            presenter.loadPage(1, 0);
        }
    }
}
