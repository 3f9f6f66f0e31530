/*
 * Shows a pull-to-refresh list of investment items that loads more pages as it scrolls, and opens
 * a detail screen when an item is tapped. InvestListPresenter fetches data given a type code and a
 * page number. The codes used are 0 from onStart and setup, 1 for refresh and 2 for load-more. The
 * presenter calls back into the view methods here to set the refresh spinner and footer status, to
 * replace or append items, and to store the next page. currentPage is the state shared between
 * these calls: onStart resets it to 2, setPage overwrites it, and onLoadMore and onRetry send it.
 */
package com.fendelio.weijinzaixian.fragment.money;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.NewDetailsMarkActivity;
import com.fendelio.weijinzaixian.adapter.list.FinancialListAdapter;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.money.InvestListBean;
import com.fendelio.weijinzaixian.presenter.invest.InvestListPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.invest.InvestListView;

import java.util.List;

/** 理财
 */
public class MoneyFragment extends BaseFragment implements View.OnClickListener,InvestListView,OnItemClickListener<InvestListBean.BorrowEntity>,OnLoadMoreListener,OnRefreshListener,LoadMoreFooterView.OnRetryListener {
    /**
     * This is the page that the next load-more asks for. It starts at 2 because every initial load
     * and every refresh fetches page 1.
     */
    private int currentPage = 2;//当前页码
    private FinancialListAdapter adapter;

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, page 1 is requested again and currentPage goes back to 2,
        // so the next scroll to the end asks for page 2.
        presenter.loadInvest(0, 1);
        currentPage = 2;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_money;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        findView(R.id.recharge_finsh).setVisibility(View.GONE);
        setTextById(R.id.details_name, getString(R.string.bt_money));
        recyclerView = findView(R.id.irecycler_moneylayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        // The footer comes from the recycler view itself, so the statuses set in setLoadMoreStatus
        // and onLoadMore show on the list's own footer.
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border));

        adapter = new FinancialListAdapter();
        recyclerView.setIAdapter(adapter);

        // These four registrations send refresh, item tap, load-more and footer retry to this
        // fragment's methods below.
        recyclerView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooter.setOnRetryListener(this);

        // The presenter is created only after the recycler view, footer and adapter exist, because
        // its callbacks use all three. It also fetches page 1 straight away.
        initPresenter();
        initEvents();
    }

    private void initPresenter() {
        presenter = new InvestListPresenter(this);
        presenter.loadInvest(0, 1);
    }

    private void initEvents() {
    }

    @Override
    protected void onViewClick(View v) {

    }


    //=====================================================================================mvp

    private InvestListPresenter presenter;

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void showBorrows(List<InvestListBean.BorrowEntity> items) {//重新展示列表一般用于刷新
        // Replaces the adapter's whole data set and redraws it; this is for page-1 results.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendBorrows(List<InvestListBean.BorrowEntity> items) {//添加到列表用于加载更多
        // Adds a further page after the items already held, whereas showBorrows replaces them.
        adapter.addData(items);
    }

    @Override
    public void onRefresh() {
        // Refresh always asks for page 1 and does not reset currentPage itself; the next load-more
        // page comes from whatever setPage stores.
        presenter.loadInvest(1, 1);//type为1表示刷新数据
    }

    @Override
    public void setPage(int page) {
        // The value stored here is exactly what the next onLoadMore or onRetry sends to the
        // presenter.
        this.currentPage = page;
        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void onLoadMore() {
        // Loads more only when the footer reports hidden and the adapter holds at least one item,
        // so an empty list never asks for another page.
        if (loadMoreFooter.isHidden() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadInvest(2, currentPage);//type为2表示还加载更多数据
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retry sends load-more for the same currentPage and skips the footer and item-count check
        // in onLoadMore.
        presenter.loadInvest(2, currentPage);
    }

    /**
     * item点击监听事件
     * @param position
     * @param borrowEntity
     * @param view
     */
    @Override
    public void onItemClick(int position, InvestListBean.BorrowEntity borrowEntity, View view) {
        // "" + borrowEntity.id turns the id into a string before it is passed as the extra for the
        // detail screen.
        AppHelper.startActivityWithTokenExtra(NewDetailsMarkActivity.class, mActivity, "" + borrowEntity.id);
    }

    /**友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only page start and page end are reported here; unlike the activities, no session
        // onResume or onPause call is made.
        MobclickAgent.onPageStart("MoneyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyFragment");
    }

}
