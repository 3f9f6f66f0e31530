/*
 * Binds returned investment entries to the same itme_invest_list_return rows used by
 * InvestRegainAdapter, with ids reused for other data: the number slot shows the add time and
 * earnings_time shows the status name. Clicking a row forwards the position, bean and view to
 * itemListener when one is set.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseRecyclerAdapter;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.InvestAllBean;

/**
 * 已回款
 */
public class InvestReturnAdapter extends BaseRecyclerAdapter<InvestAllBean.DataBean> {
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
                // Taken at click time so a recycled holder reports the row it currently shows.
                int pos = holder.getItemPosition();
                InvestAllBean.DataBean bean = dataList.get(pos);
                if (itemListener != null) {
                    itemListener.onItemClick(pos, bean, v);
                }
            }
        });

        return holder;
    }

    @Override
    public void bindItemViewHolder(final RecyclerHolder holder, int position) {
        View itemView = holder.itemView;
        InvestAllBean.DataBean bean = dataList.get(position);

        // A null entry skips binding, leaving the recycled row's old texts.
        if (bean != null) {
            setText(R.id.title, itemView, "标的 NO." + bean.getBorrow_id());
            setText(R.id.number, itemView, bean.getAdd_time());
            setText(R.id.original, itemView, bean.getInvestor_capital());
            setText(R.id.earnings, itemView, bean.getInvestor_interest());
            setText(R.id.earnings_time, itemView, bean.getStatus_name());
            // The date slot is set to an empty string, so the row shows no text there whatever the
            // shared layout holds by default.
            setText(R.id.earnings_date, itemView, "");
        }
    }
}
