/*
 * Lists the account's fund records month by month in a paged, pull-to-refresh recycler view. It is
 * the PagedListView for FundDetailPresenter: loadFunds and loadFundsByTimes request pages, and the
 * presenter answers through setItems, appendItems, setPage, setRefreshing and setLoadMoreStatus.
 * currentPage holds the next page for load-more and retry. Picking a month reloads page 1 for that
 * year and month, and a login event clears the presenter's parameters and reloads from the start.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.FundDetailPresenter;
import com.fendelio.weijinzaixian.adapter.list.FundDetailAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.PickerView;
import com.fendelio.weijinzaixian.custom_view.dialog.PickerDialog;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.me.FundDetailBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.other.PickerViewTextBean;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.PagedListView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FundDetailActivity extends BaseActivity implements
        PagedListView<FundDetailBean.DataBean.ListBean>,
        PickerView.OnConfirmListener, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {
    public PickerDialog datePicker;
    @Override
    public int getLayoutId() {
        return R.layout.activity_fund_detail;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string.money_detail));
        Calendar calendar = Calendar.getInstance();
        // The header starts at the current year and month. Calendar.MONTH is zero-based, so the +1
        // turns January's 0 into 1.
        String current = calendar.get(Calendar.YEAR)+ "年"  + (calendar.get(Calendar.MONTH) + 1) + "月" ;
        setTextById(R.id.current_dade, current);
        View loadEmpty = findView(R.id.load_empty);
        loadEmpty.setBackgroundColor(AppHelper.getColor(R.color.white));
        View loadError = findView(R.id.load_error);
        loadError.setBackgroundColor(AppHelper.getColor(R.color.white));

    }

    @Override
    public void initData() {

        recyclerView = findView(R.id.irecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));//开启分割线
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        adapter = new FundDetailAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        footerView.setOnRetryListener(this);
        presenter = new FundDetailPresenter(this);
        // The first load requests page 1 with mode 0, the same call the error view makes on retry.
        presenter.loadFunds(1, 0);
    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh)
                .setClickById(R.id.select_date)
                .setClickById(R.id.load_error)

        ;

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.load_error:
                presenter.loadFunds(1, 0);
                break;
            case R.id.select_date:
                // The picker is created on the first tap and reused after that.
                if (datePicker == null) {
                    datePicker = new PickerDialog(this, this);
                }
                datePicker.show();
                break;
            default:
        }
    }

    private String selectedDate;

    @Override
    public void onConfirm(PickerViewTextBean bean) {
        datePicker.dismiss();
        // Year and month are joined with a hyphen, so items A and B give 'A-B', and page 1 is
        // reloaded for that month.
        selectedDate = bean.getItme1() + "-" + bean.getItme2();
        presenter.loadFundsByTimes(1, 0, selectedDate);
        setTextById(R.id.current_dade, bean.getItme1() + "年" + bean.getItme2() + "月");
    }

    @Override
    public void onCancel() {
        datePicker.dismiss();
    }

    //------上拉刷新和加载更多-------
    @Override
    public void onRefresh() {
        presenter.loadFunds(1, 1);
    }

    @Override
    public void onLoadMore() {
        // Requests more only when the footer is hidden and rows already exist, and shows LOADING
        // before calling the presenter.
        if (footerView.isHidden() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadFunds(currentPage, 2);
        }
    }


    private IRecyclerView recyclerView;
    private FundDetailAdapter adapter;
    private LoadMoreFooterView footerView;
    private FundDetailPresenter presenter;

    /**
     * Starts at 2 because the first load covers page 1; the presenter updates it through setPage.
     */
    private int currentPage = 2;

    @Override
    public void onRetry(LoadMoreFooterView view) {
        presenter.loadFunds(currentPage, 2);
    }

    @Override
    public void appendItems(List<FundDetailBean.DataBean.ListBean> items) {
        adapter.addData(items);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        footerView.setStatus(status);
    }

    @Override
    public void setPage(int index) {
        this.currentPage = index;
    }

    @Override
    public void setItems(List<FundDetailBean.DataBean.ListBean> items) {
        adapter.setData(items);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        recyclerView.setRefreshing(refresh);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    //---生命周期方法--------
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FundDetailActivity");
        MobclickAgent.onResume(this);

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FundDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        if (event != null && LoginActivity.class.getName().equals(event.getName())) {
            // Clears the presenter's stored parameters and resets the page cursor before reloading
            // page 1, so no earlier request parameters carry into the new load.
            presenter.params.clear();
            currentPage = 2;
            presenter.loadFunds(1, 0);
            LogUtils.log("--","登录成功调用----");
        }

    }
}
