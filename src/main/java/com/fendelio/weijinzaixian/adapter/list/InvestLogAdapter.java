/*
 * Shows an investment record per row with the investor's user name, invested amount in 元 and time,
 * taken from the typed items list of BaseListAdapter.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.money.InvestLog;

/**
 * 功能描述：标投资记录的Adapter
 */
public class InvestLogAdapter extends BaseListAdapter<InvestLog.DataBean.InvestListBean> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((RecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public RecyclerHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // No click handler is attached, so a listener given to setOnItemClickListener is never
        // called by this adapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_borrow_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View view = holder.itemView;
        // items is typed, so no cast is needed. position must lie within items, which getItemCount
        // ensures for RecyclerView's calls.
        InvestLog.DataBean.InvestListBean item = items.get(position);

        setText(R.id.user_borrow_name, view, item.getUsername())
                .setText(R.id.borrow_money, view, item.getInvestor_capital() + "元")
                .setText(R.id.borrow_time, view, item.getAdd_time());

    }
}
