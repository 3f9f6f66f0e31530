/*
 * Lists the user's cards from CardPresenter in CardAdapter and acts on a tap according to the
 * flags extra. With flag 153 the tapped card is returned as the activity result, and with flag 17
 * MainActivity is opened. Every tap closes the screen. The first load, the retry button and the
 * login event call loadCard(0), while pull-to-refresh calls loadCard(1). Loading state comes back
 * through setRefreshing.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.CardPresenter;
import com.fendelio.weijinzaixian.adapter.list.CardAdapter;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.domain.me.CardBean;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.view.common.ListLoadView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardActivity extends BaseActivity implements ListLoadView<CardBean
        .DataEntity>, OnItemClickListener<CardBean
        .DataEntity>, OnRefreshListener {

    private CardPresenter presenter;
    private CardAdapter adapter;
    private IRecyclerView recyclerView;
    /**
     * Mode from the flags extra, 0 when absent. Only 153 and 17 change what a tap does.
     */
    private int flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    public void initView() {
        flag = getIntent().getIntExtra(getString(R.string.flags), 0);
        EventBus.getDefault().register(this);
        setTextById(R.id.details_name, getString(R.string.my_card));
        recyclerView = findView(R.id.irecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));
        // The boolean under the "token" extra, false when absent, is only logged here and handed
        // to CardAdapter.
        boolean hideEmploy = getIntent().getBooleanExtra("token", false);
        LogUtils.log("--", hideEmploy + "--传值--");
        adapter = new CardAdapter(hideEmploy);
        adapter.setOnItemClickListener(this);
        // Pulling the list down calls onRefresh, which asks for loadCard(1).
        recyclerView.setOnRefreshListener(this);
        recyclerView.setIAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter = new CardPresenter(this);
        presenter.loadCard(0);
    }


    @Override
    public void initListener() {
        setClickById(R.id.recharge_finsh).setClickById(R.id.load_error);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_finsh:
                AppHelper.finishWithAnim(this);
                break;
            case R.id.load_error:
                presenter.loadCard(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void setItems(List<CardBean.DataEntity> data) {
        adapter.setData(data);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The presenter uses this to show or hide the list's refresh indicator.
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onRefresh() {
        presenter.loadCard(1);
    }

    @Override
    public void onItemClick(int position, CardBean.DataEntity item, View view) {
        // Flag 153 returns the tapped card under R.string.domain with result code 153. Passing an
        // object to putExtra requires DataEntity to be Serializable or Parcelable.
        if (flag == 153) {
            Intent intent = new Intent();
            intent.putExtra(getString(R.string.domain), item);
            setResult(153, intent);
        } else if (flag == 17) {
            // Flag 17 opens MainActivity with argument 1 before this screen closes.
            AppHelper.startActivityWithFlags(MainActivity.class, this, 1,false);
        }
        // Every tap closes the screen, so with any other flag, including the default 0, a tap just
        // goes back.
        AppHelper.finishWithAnim(this);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh bean) {
        //登录后刷新列表
        if (bean != null && LoginActivity.class.getName().equals(bean.getName())) {
            presenter.loadCard(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CardActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView.
        EventBus.getDefault().unregister(this);
    }
}
