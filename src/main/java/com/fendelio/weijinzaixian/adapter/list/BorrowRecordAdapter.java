/*
 * Shows each investment entry of a lending record list as one row, with the name, the invested
 * capital with a 元 suffix, and the time it was added. Rows are inflated from item_borrow_record
 * and bound straight from items, and no click handling is attached.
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
 * 投资人
 * 页面----出借记录
 */
public class BorrowRecordAdapter extends BaseListAdapter {
    /**
     * onBindViewHolder and onCreateViewHolder only forward to the base class's hooks, so all row
     * logic lives in the two methods below.
     */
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_borrow_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;
        // The base is used raw, so items holds Object and each entry is cast here; an entry of
        // another type throws ClassCastException.
        InvestLog.DataBean.InvestListBean bean = (InvestLog.DataBean.InvestListBean) items.get(position);
        setText(R.id.user_borrow_name, itemView, bean.getUsername())
                .setText(R.id.borrow_money, itemView, bean.getInvestor_capital() + "元")
                .setText(R.id.borrow_time, itemView, bean.getAdd_time());

    }
}
