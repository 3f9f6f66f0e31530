/*
 * Lists run reports in a two-column grid with pull-to-refresh and paged load-more, and opens a
 * tapped report in MeWebViewActivity. handleArguments wires the recycler view, adapter, footer and
 * listeners, then creates RunReportPresenter and requests page 1. The presenter calls back through
 * the RunReportView methods to replace or append items, set the footer status, show or hide the
 * refresh indicator and set the next page number. Load-more and retry request the page held in
 * page, and refresh resets it to 2.
 */
package com.fendelio.weijinzaixian.fragment.about;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.MeWebViewActivity;
import com.fendelio.weijinzaixian.adapter.list.RunReportAdapter;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.presenter2.RunReportPresenter;
import com.fendelio.weijinzaixian.domain.other.RunReportBean;
import com.fendelio.weijinzaixian.domain.other.WebViewInfo;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.view.RunReportView;

import java.util.List;

public class RunReportFragment extends BaseFragment implements View.OnClickListener, RunReportView,
        OnItemClickListener<RunReportBean.DataBean.RunReport>, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    private RunReportPresenter presenter;
    private RunReportAdapter adapter;
    /**
     * Next page for load-more and retry. It starts at 2 because the first load fetches page 1, and
     * setPage replaces it.
     */
    private int page = 2;

    public static RunReportFragment newInstance(Bundle bundle) {
        RunReportFragment fragment = new RunReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_about_runreport;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void handleArguments(Bundle extraBundle) {
        recyclerView = findView(R.id.irecycler_runreportlayout);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // setPadding takes pixels, so this is 10 px on each side whatever the screen density.
        recyclerView.setPadding(10, 10, 10, 10);
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.addItemDecoration(new RecyclerItemDecoration(mActivity));

        adapter = new RunReportAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooter.setOnRetryListener(this);

        presenter = new RunReportPresenter(this);
        // The adapter, listeners and presenter are set before this first request so its results
        // and status reach this view. The second argument is 0 here, 1 from onRefresh, and 2 from
        // load-more and retry.
        presenter.loadReport(1, 0);
        initConfig();
        loadData2();
    }

    protected void initConfig() {
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    public void setReports(List<RunReportBean.DataBean.RunReport> reports) {
        adapter.setData(reports);
    }

    @Override
    public void appendReports(List<RunReportBean.DataBean.RunReport> reports) {
        adapter.addData(reports);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void onLoadMore() {
        // Requests more only when the footer reports hidden and the adapter holds at least one
        // item, so an empty list never pages. The footer switches to LOADING before the request
        // goes out.
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadReport(page, 2);
        }
    }

    @Override
    public void onRefresh() {
        // The list goes back to page 1, so load-more starts again from page 2.
        page = 2;
        presenter.loadReport(1, 1);
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Repeats the request for the current page without the checks onLoadMore makes.
        presenter.loadReport(page, 2);
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    public void loadData2() {

    }

    @Override
    public void onItemClick(int position, RunReportBean.DataBean.RunReport o, View v) {
        // The report's URL gets the client parameter and its title becomes the web view title. The
        // extra is stored under the key from R.string.web_url.
        AppHelper.startActivityWithExtra(MeWebViewActivity.class, mActivity, getString(R.string.web_url), new WebViewInfo(addClientParam(o.getUrl()), o.getTitle()), true);
    }

    public String addClientParam(String url) {
        // Uses & when the URL already has a query and ? otherwise, so "r/1" becomes
        // "r/1?client=android" and "r?id=3" becomes "r?id=3&client=android". A null url throws
        // NullPointerException.
        return url.contains("?") ? (url + "&client=android") : (url + "?client=android");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RunReportsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RunReportsFragment");
    }
}
