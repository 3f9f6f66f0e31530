/*
 * Lists the bid records of one borrowing in a RecyclerView that supports pull-to-refresh and
 * load-more. handleArguments reads borrowing_id, builds the InvestLogPresenter and the list, and
 * asks for page 1. The presenter then calls back through the InvestLogView methods to replace or
 * append rows, set the footer status, stop the refresh spinner and store the next page. The page
 * field is the state shared between those callbacks and the load-more and retry requests. A touch
 * listener decides, for each gesture, whether the enclosing view may take the drag.
 */
package com.fendelio.weijinzaixian.details;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.list.BorrowRecordAdapter;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.money.InvestLog;
import com.fendelio.weijinzaixian.presenter.invest.InvestLogPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.invest.InvestLogView;

import java.util.List;

public class MarkRecordFragment extends BaseFragment implements InvestLogView, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    private BorrowRecordAdapter adapter;
    private InvestLogPresenter presenter;
    /**
     * Holds the raw Y of the last ACTION_DOWN, which each ACTION_MOVE is compared with to detect a
     * downward drag.
     */
    private float lastTouchY;
    private int firstVisiblePosition;
    /**
     * Allocated once with the StaggeredGridLayoutManager span count, then reused on every touch
     * event.
     */
    private int[] spanPositions;
    /**
     * Set on ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean atTop;
    /**
     * Holds the page that load-more and retry request next; page 1 comes from the first load, so
     * it starts at 2, and setPage updates it.
     */
    private int page = 2;
    private String borrowingId;


    public static MarkRecordFragment newInstance(Bundle bundle) {

        MarkRecordFragment fragment = new MarkRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mark_record;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

        // Bundle.getString returns null when the key is missing, and that null then goes into
        // every load call.
        borrowingId = bundle.getString("borrowing_id");
        presenter = new InvestLogPresenter(this);
        recyclerView = findView(R.id.borrow_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        // The footer belongs to the list view, so it can only be fetched after findView and must
        // be fetched before its retry listener is set.
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));
        adapter = new BorrowRecordAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooter.setOnRetryListener(this);
        // The first argument is 0 for this load, 1 in onRefresh and refreshRecord, and 2 for
        // load-more and retry; the page number comes last.
        presenter.loadInvestList(0, borrowingId, 1);
        initLoad();
        setTouchListener();
    }

    @Override
    protected void loadData() {

    }

    public void initLoad() {

    }

    /**
     * Lets the parent intercept touches only when the list is scrolled to the top and the finger moves down.
     */
    protected void setTouchListener() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (null == layoutManager)
                    throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                if (layoutManager instanceof GridLayoutManager) {
                    // GridLayoutManager is tested first because it extends LinearLayoutManager,
                    // and both report the first item that is fully on screen.
                    firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    if (spanPositions == null)
                        spanPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(spanPositions);
                    // With several spans, the top counts as the smallest position across all
                    // columns; for example {0, 1} gives 0.
                    firstVisiblePosition = findMinValue(spanPositions);
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchY = event.getRawY();
                    // The list is at the top only if item 0 is fully visible and the first child's
                    // top is at or below the list's top edge.
                    atTop = firstVisiblePosition == 0 && recyclerView.getChildAt(0).getTop() >= 0;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Example: a down at rawY 400 and a move to 430 give a difference of 30, which
                    // is greater than 0; that is a pull down at the top, so the parent is allowed
                    // to intercept.
                    if (atTop && (event.getRawY() - lastTouchY) > 0) {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        // Every branch returns false, so RecyclerView still does its own handling
                        // of the event.
                        return false;
                    }
                }
                // In every other case the parent is told not to intercept, which keeps the scroll
                // inside the list.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private int findMinValue(int[] values) {
        // Expects at least one element: {3, 0, 5} gives 0, and a span reporting -1 makes the
        // result -1, so atTop stays false.
        int min = values[0];
        for (int value : values) {
            min = value < min ? value : min;
        }
        return min;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void showInvestLogs(List<InvestLog.DataBean.InvestListBean> investList) {
        // Replaces all the rows, while appendInvestLogs adds the new rows after the existing ones.
        adapter.setData(investList);
    }

    @Override
    public void appendInvestLogs(List<InvestLog.DataBean.InvestListBean> investList) {
        adapter.addData(investList);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void onLoadMore() {
        // Runs only when the footer is hidden and rows exist. Switching the footer to LOADING
        // first stops repeated scroll callbacks from asking for the same page again.
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadInvestList(2,borrowingId,page);
        }
    }

    @Override
    public void onRefresh() {
        // The list goes back to page 1, so load-more starts again from page 2.
        page = 2;
        presenter.loadInvestList(1,borrowingId,1);
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retry sends the current page again and skips the guard used in onLoadMore.
        presenter.loadInvestList(2,borrowingId,page);
    }

    @Override
    public void setPage(int page) {
        // The presenter calls this with the page that load-more should request next.
        this.page = page;
        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    public void refreshRecord(String borrowingId){
    // Reloads page 1 for the given id, using the same first argument as onRefresh; the stored
    // borrowingId field is left as it was.
    presenter.loadInvestList(1,borrowingId,1);
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("RecordFragment");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordFragment");
    }
}
