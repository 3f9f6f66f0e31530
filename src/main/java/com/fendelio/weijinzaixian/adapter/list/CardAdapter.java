/*
 * Shows red-packet cards from dataList with title, expiry, usage condition and amount, and reports
 * taps on a card's employ button to the listener held by BaseRecyclerAdapter. The hideEmploy flag
 * chosen at construction decides, for each new holder, whether that button is hidden or wired to
 * handleItemClick. Binding only fills text. Items in dataList must be CardBean.DataEntity, since
 * both binding and click handling cast to it.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseRecyclerAdapter;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.CardBean;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;

/**
 * 功能描述：选择红包的Adapter
 */
public class CardAdapter extends BaseRecyclerAdapter {

    /**
     * False unless the one-argument constructor sets it. When true, rows show no employ button and
     * no click is ever reported.
     */
    private boolean hideEmploy;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((RecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CardAdapter() {
    }

    public CardAdapter(boolean hideEmploy) {
        this.hideEmploy = hideEmploy;

    }

    @Override
    public RecyclerHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_card_list, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        LogUtils.log("--", hideEmploy + "--值--");
        if (hideEmploy) {
            view.findViewById(R.id.employ).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.employ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, v);
                }
            });
        }
        return holder;
    }

    private void handleItemClick(BaseViewHolder holder, View v) {
        int pos = holder.getItemPosition();
        // The position is read at tap time because holders are reused across rows. A null entry is
        // passed to the listener as it is.
        CardBean.DataEntity cardBean = (CardBean.DataEntity) dataList.get(pos);
        if (itemListener != null) {
            itemListener.onItemClick(pos, cardBean, v);
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View view = holder.itemView;
        CardBean.DataEntity cardBean = (CardBean.DataEntity) dataList.get(position);
        if (cardBean != null) {
            setText(R.id.title, view, cardBean.title)
                    .setText(R.id.expired, view, AppHelper.getString(R.string.expired) + " " + cardBean.expired_time);
            // A time_limit of "0" shows the money_limit1 text. Any other value shows it as a
            // minimum investment term in days, e.g. "30" gives 投资期限≥30天可用, followed by the minimum
            // amount in 元.
            if ("0".equals(cardBean.time_limit)) {
                setText(R.id.money_detail, view, AppHelper.getString(R.string.money_limit1) + "  " + AppHelper.getString(R.string.money_limit2) + cardBean.money_limit + "元");
            } else {
                setText(R.id.money_detail, view, "投资期限≥" + cardBean.time_limit + "天可用" + "  " + AppHelper.getString(R.string.money_limit2) + cardBean.money_limit + "元");
            }
            setText(R.id.money_value, view, cardBean.money);
        }
    }

}
