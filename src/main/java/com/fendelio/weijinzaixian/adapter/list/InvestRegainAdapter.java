/*
 * Binds pending-return entries to rows of itme_invest_list_return, showing loan id, installment
 * number, capital, interest and deadline, with the label texts switched by status. A click on the
 * whole row sends the position, the bean and the view to itemListener if it is set. The layout is
 * shared with InvestReturnAdapter, which fills the same ids with other data.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseRecyclerAdapter;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.InvestRegainBean;

/**
 * 待回款
 */
public class InvestRegainAdapter extends BaseRecyclerAdapter<InvestRegainBean.DataBean> {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_invest_list_return, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since one listener serves the holder for every row it is
                // later bound to.
                int pos = holder.getItemPosition();
                InvestRegainBean.DataBean bean = dataList.get(pos);
                if (itemListener != null) {
                    itemListener.onItemClick(pos, bean, v);
                }
            }
        });

        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;
        InvestRegainBean.DataBean bean = dataList.get(position);

        // A null entry is skipped, leaving the recycled row showing its previous content.
        if (bean != null) {
            setText(R.id.title, itemView, "标的 NO." + bean.getBorrow_id());
            // A sort order of 3 shows as 第3期.
            setText(R.id.number, itemView, "第" + bean.getSort_order() + "期");
            setText(R.id.original, itemView, bean.getCapital());
            setText(R.id.earnings, itemView, bean.getInterest());
            // Status 7 sets the pending labels, and 1 or 2 set the returned labels. Any other
            // status changes no label, so the row keeps the texts of its layout or of its last
            // binding. Calling equals on the literal keeps a null status from throwing.
            if ("7".equals(bean.getStatus())) {
                setText(R.id.original_2, itemView, "待收本金(元)");
                setText(R.id.earnings_2, itemView, "待收利息(元)");
                setText(R.id.earnings_date, itemView, "还款日期");

            }
            if ("1".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
                setText(R.id.original_2, itemView, "已回款本金(元)");
                setText(R.id.earnings_2, itemView, "收益(元)");
                setText(R.id.earnings_date, itemView, "回款日期");

            }
            setText(R.id.earnings_time, itemView, bean.getDeadline());

        }
    }
}
