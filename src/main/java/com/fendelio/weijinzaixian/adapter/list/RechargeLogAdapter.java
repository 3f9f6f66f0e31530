/*
 * Binds recharge log entries to rows of itme_recharge_list, showing time, status name and amount,
 * with colors picked by status. A click on a row passes the position, bean and view to
 * itemListener when one is set. WithdrawLogAdapter uses the same layout and ids.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseRecyclerAdapter;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.RechargeLogBean;
import com.fendelio.weijinzaixian.util.AppHelper;

public class RechargeLogAdapter extends BaseRecyclerAdapter<RechargeLogBean.DataBean> {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_recharge_list, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the position matches the row the recycled holder shows
                // now.
                int pos = holder.getItemPosition();
                RechargeLogBean.DataBean bean = dataList.get(pos);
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
        RechargeLogBean.DataBean bean = dataList.get(position);
        setText(R.id.log_time, itemView, bean.getAdd_time());
        TextView info = findView(R.id.log_info, itemView);
        TextView money = findView(R.id.log_money, itemView);
        // Status 1 paints the info text in the plain color and the amount in the success color.
        // Any other status, null included, paints both in the failure color. Both branches set
        // both colors because recycled rows keep their earlier colors.
        if ("1".equals(bean.getStatus())) {
            info.setTextColor(AppHelper.getColor(R.color.text_main));
            money.setTextColor(AppHelper.getColor(R.color.success));
        } else {
            money.setTextColor(AppHelper.getColor(R.color.failure));
            info.setTextColor(AppHelper.getColor(R.color.failure));
        }
        // Texts are set after the colors. A null status name or amount leaves that TextView empty.
        info.setText(bean.getStatus_name());
        money.setText(bean.getMoney());
    }

}
