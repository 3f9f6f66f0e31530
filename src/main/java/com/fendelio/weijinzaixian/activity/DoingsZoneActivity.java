/*
 * Shows a paged list of activity zones in a pull-to-refresh recycler view and opens a zone's
 * article in a web screen when a row is tapped. The activity is the DoingZoneView for
 * DoingZonePresenter: it asks for pages through loadZones, and the presenter answers through
 * setZones, appendZones, setPage, setRefreshing and setLoadMoreStatus. currentPage is the shared
 * page cursor: refresh resets it to 2, and load-more and retry both request whatever page the
 * presenter last stored. Analytics page tracking brackets onResume and onPause, and the activity
 * stays in ActivityStack from initView until onDestroy.
 */
package com.fendelio.weijinzaixian.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.adapter.list.ZoneAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnLoadMoreListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.domain.DoingZoneBean;
import com.fendelio.weijinzaixian.domain.other.WebViewInfo;
import com.fendelio.weijinzaixian.presenter.index.DoingZonePresenter;
import com.fendelio.weijinzaixian.util.ActivityStack;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.zone.DoingZoneView;

import java.util.List;

public class DoingsZoneActivity extends BaseActivity implements
        View.OnClickListener,
        DoingZoneView,
        OnItemClickListener<DoingZoneBean.DataBean.ZoneBean>, OnLoadMoreListener, OnRefreshListener, LoadMoreFooterView.OnRetryListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_doings_zone;
    }

    @Override
    public void initView() {
        // Pushed here and removed in onDestroy, so the ActivityStack entry lasts exactly as long
        // as the activity.
        ActivityStack.getInstance().pushActivity(this);
        titleView = findViewById(R.id.details_name);
        titleView.setText("活动专区");
        presenter = new DoingZonePresenter(this);
        // The first load asks for page 1; the second argument varies by caller: 0 here, 1 from
        // onRefresh, and 2 from load-more and retry.
        presenter.loadZones(1, 0);
        recyclerView = findView(R.id.irecycler_zonelayout);
        adapter = new ZoneAdapter();
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        footerView.setOnRetryListener(this);
        recyclerView.setIAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh);

    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            default:
        }
    }

    protected IRecyclerView recyclerView;
    TextView titleView;
    protected ZoneAdapter adapter;
    protected LoadMoreFooterView footerView;

    @Override
    public void setZones(List<DoingZoneBean.DataBean.ZoneBean> data) {
        // Replaces all rows with the first page or a refresh result, while appendZones adds the
        // rows of later pages after the existing ones.
        adapter.setData(data);
    }

    @Override
    public void appendZones(List<DoingZoneBean.DataBean.ZoneBean> data) {
        adapter.addData(data);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        footerView.setStatus(status);
    }

    private DoingZonePresenter presenter;

    @Override
    public void onLoadMore() {
        // A request starts only when the footer is hidden and the list already has rows, so
        // scrolling over an empty list sends nothing. The footer is set to LOADING before the
        // presenter is called.
        if (footerView.isHidden() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            LogUtils.log("--", "--加载更多的page--" + currentPage);
            presenter.loadZones(currentPage, 2);
        }

    }

    @Override
    public void onRefresh() {
        // The list goes back to page 1, so load-more starts again from page 2.
        currentPage = 2;
        presenter.loadZones(1, 1);
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retry asks for the same page again, because currentPage changes only when the presenter
        // calls setPage.
        presenter.loadZones(currentPage, 2);
    }

    /**
     * Next page for load-more; it starts at 2 because initView has already loaded page 1.
     */
    private int currentPage = 2;

    @Override
    public void setPage(int page) {
        // The presenter uses this to store the next page number.
        this.currentPage = page;
        LogUtils.log("--", page + "--page--");
    }

    @Override
    public void setRefreshing(boolean refresh) {
        recyclerView.setRefreshing(refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoingsZoneActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoingsZoneActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onItemClick(int position, DoingZoneBean.DataBean.ZoneBean data, View view) {
        // The article URL gets a client marker appended, is paired with the zone title, and is
        // passed to MeWebViewActivity under the web_url string key.
        WebViewInfo webInfo = new WebViewInfo(addClientParam(data.getArt_url()), data.getTitle());
        AppHelper.startActivityWithExtra(MeWebViewActivity.class, this, getString(com.fendelio.weijinzaixian.R.string.web_url), webInfo, true);
    }

    /**
     * Appends client=android as a query parameter, using & when the URL already contains '?' and ?
     * otherwise. For example, 'a/b?id=3' becomes 'a/b?id=3&client=android' and 'a/b' becomes
     * 'a/b?client=android'. A null url throws NullPointerException at contains.
     */
    public String addClientParam(String url) {
        if (url.contains("?")) {
            return url + "&client=android";
        }
        return url + "?client=android";
    }
}
