/*
 * Shows the system notice list. handleArguments registers for MeEventRefresh, builds a
 * MessageListPresenter and a list with load-more switched off, then calls loadMessages(0).
 * Pull-to-refresh calls loadMessages(1), and the load_error view retries with loadMessages(0). The
 * presenter returns results through the ActivityListView callbacks setItems and setRefreshing.
 * Tapping a notice opens ReadNoticeActivity with that notice's url.
 */
package com.fendelio.weijinzaixian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.ReadNoticeActivity;
import com.fendelio.weijinzaixian.adapter.list.NoticeAdapter;
import com.fendelio.weijinzaixian.base.BaseFragment;
import com.fendelio.weijinzaixian.custom_view.recycler.DividerItemDecoration;
import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.OnRefreshListener;
import com.fendelio.weijinzaixian.domain.me.MeEventRefresh;
import com.fendelio.weijinzaixian.domain.me.MessageBean;
import com.fendelio.weijinzaixian.account.MessageListPresenter;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.view.common.ActivityListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统公告
 */
public class MessageOneFragment extends BaseFragment implements ActivityListView<MessageBean.ListEntity>, OnItemClickListener<MessageBean.ListEntity>, OnRefreshListener {
    private NoticeAdapter adapter;

    public static MessageOneFragment newInstance(Bundle arguments) {
        MessageOneFragment fragment = new MessageOneFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.load_error:
                // Retry uses the same argument 0 as the first load.
                presenter.loadMessages(0);
                break;
        }

    }

    /**
     * Created in handleArguments; the click, refresh and event handlers all call it.
     */
    private MessageListPresenter presenter;

    @Override
    protected void handleArguments(Bundle arguments) {
        EventBus.getDefault().register(this);
        presenter = new MessageListPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        // Load-more is off, so the list is filled only by the first load, refresh, retry and the
        // login event.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_color));
        adapter = new NoticeAdapter();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        presenter.loadMessages(0);
    }

    //**************************ActivityListView
    @Override
    public void setItems(List<MessageBean.ListEntity> list) {
        // Replaces the whole list with the presenter's result.
        adapter.setData(list);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    //********************************************OnRefreshListener
    @Override
    public void onRefresh() {
        presenter.loadMessages(1);
    }


    @Override
    public void onItemClick(int position, MessageBean.ListEntity item, View view) {
        // Only the notice's url is handed to ReadNoticeActivity.
        AppHelper.startActivityWithData(ReadNoticeActivity.class,mActivity,item.url, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking, ended in onPause.
        MobclickAgent.onPageStart("MessageOneFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageOneFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register at the start of handleArguments.
        EventBus.getDefault().unregister(this);
    }

    //**************************EventBus<MeEventRefresh>
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh event) {
        // Reloads only for events named after LoginActivity. The MeEventRefresh that
        // MessageTwoFragment posts under its own name is therefore ignored here.
        if (event != null && LoginActivity.class.getName().equals(event.getName())) {
            presenter.loadMessages(0);
        }
    }
}
