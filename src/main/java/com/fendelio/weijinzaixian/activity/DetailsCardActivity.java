/*
 * Lets the user pick a card while investing in a listing and returns the chosen card to the
 * caller. The day limit, listing type and already-selected card id come from intent extras and go
 * to SelectableCardAdapter. setItems splits each loaded list into usable and unusable groups,
 * sorts each group by money and shows the usable group first. A tap returns the card with result
 * code 153 only if it is within the day limit and selected.
 */
package com.fendelio.weijinzaixian.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.account.CardPresenter;
import com.fendelio.weijinzaixian.adapter.list.SelectableCardAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：标的详情页，投资
 */
public class DetailsCardActivity extends BaseActivity implements ListLoadView<CardBean
        .DataEntity>, OnItemClickListener<CardBean.DataEntity>, OnRefreshListener {
    private IRecyclerView recyclerView;
    private SelectableCardAdapter adapter;
    private CardPresenter presenter;
    /**
     * These intent extras are kept as strings. dayLimit is parsed as an int in setItems and
     * onItemClick, and cardType is compared with "2", so it must not be null.
     */
    private String dayLimit;
    private String cardId;
    private String cardType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details_crad;
    }

    @Override
    public void initView() {
        setTextById(R.id.details_name, getString(R.string.my_card));
        //天限制
        dayLimit = getIntent().getStringExtra(getString(R.string.details_mark_day));
        //标的类型
        cardType = getIntent().getStringExtra(getString(R.string.details_mark_type));
        //选中的红包id
        cardId = getIntent().getStringExtra(getString(R.string.details_mark_card_id));
        LogUtils.log("--", "红包参数<--->标的时间期限：" + dayLimit + ">>>已经选中的红包id：" + cardId + ">>>>标的类型：" +
                cardType);
        recyclerView = findView(R.id.irecycler_details_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHelper.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, R.drawable.recycler_border_not));
        adapter = new SelectableCardAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setIAdapter(adapter);
        // The adapter gets these values after it is attached and before any data arrives.
        adapter.setCardParams(cardType, dayLimit, cardId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initData() {
        presenter = new CardPresenter(this);
        // As in CardActivity, the first load and the retry call loadCard(0), and pull-to-refresh
        // calls loadCard(1).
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
        // Cards go to the tail group (unusable) if their time_limit exceeds dayLimit. For cardType
        // "2", a card also goes there if the integer part of money_limit is above 20000, so
        // 25000.5 gives 25000 and is moved. dayLimit, time_limit and that integer part must parse
        // as int, or NumberFormatException is thrown.
        List<CardBean.DataEntity> usable = new ArrayList<>();
        List<CardBean.DataEntity> unusable = new ArrayList<>();
        List<CardBean.DataEntity> ordered = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Concatenating with "" turns money_limit into text whatever its type. Splitting on a
            // literal dot with limit 2 leaves the integer part in [0], or the whole text when
            // there is no dot.
            String[] money_limit = ("" + data.get(i).money_limit).split("\\.", 2);
            if (Integer.parseInt(dayLimit) < Integer.parseInt(data.get(i).time_limit)) {
                unusable.add(data.get(i));
            } else if (cardType.equals("2") && Integer.parseInt
                    (money_limit[0]) > 20000) {
                unusable.add(data.get(i));
            } else {
                usable.add(data.get(i));
            }
        }
        // Each group is sorted on its own, so every unusable card stays below every usable one
        // regardless of its money.
        sortByMoney(usable);
        sortByMoney(unusable);
        ordered.addAll(usable);
        ordered.addAll(unusable);
        adapter.setData(ordered);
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
        presenter.loadCard(1);
    }

    @Override
    public void onItemClick(int position, CardBean.DataEntity item, View view) {
        LogUtils.log("--", "多少元红包啊！！！<--->" + item.title + ">>>" + item
                .isSelected() + ">>>>" + item.money);
        // Precondition: dayLimit and item.time_limit must both parse as int.
        boolean select = item.isSelected();
        // Only a card within the day limit whose isSelected is true returns a result. Any other
        // tap does nothing, and the screen stays open.
        if (Integer.parseInt(dayLimit) >= Integer.parseInt(item.time_limit) && select) {
            Intent intent = new Intent();
            intent.putExtra(getString(R.string.domain), item);
            // Uses the same result code and extra key as CardActivity's flag 153 path.
            setResult(153, intent);
            AppHelper.finishWithAnim(this);
        }
    }

//按照money从大到小排序

    public void sortByMoney(List<CardBean.DataEntity> list) {
        // Sorts in place. For each i, list[i] is compared with every index j from 0 to size-2 and
        // swapped when list[i] has more money; list[i] is read again after each swap. For example,
        // money 1, 3, 2 becomes 3, 1, 2 at i=1 and 3, 2, 1 at i=2. Every money value must parse as
        // int, and an empty or one-item list is left as is.
        CardBean.DataEntity temp = null;
        int current = 0;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - 1; j++) {
                current = Integer.parseInt(list.get(i).money);
                int next = Integer.parseInt(list.get(j).money);
                if (current > next) {
                    temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(MeEventRefresh bean) {
        //登录后刷新列表
        if (bean != null && LoginActivity.class.getName().equals(bean.getName())) {
            // Reloads from loadCard(0), the same request as the first load.
            presenter.loadCard(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here matches the one ended in onPause.
        MobclickAgent.onPageStart("DetailsCardActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailsCardActivity");
        MobclickAgent.onPause(this);
    }
}
