/*
 * Binds withdrawal log entries to the itme_recharge_list rows also used by RechargeLogAdapter,
 * showing time, status name and amount, colored by withdrawal status. The base is used raw, so
 * entries are cast to the withdrawal bean both on bind and on click. A row click logs a marker and
 * then forwards the position, bean and view to itemListener when one is set.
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
import com.fendelio.weijinzaixian.domain.me.WithdrawLogBean;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;

/**
 * description:提现记录列表适配器
 */

public class WithdrawLogAdapter extends BaseRecyclerAdapter{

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
                // Fetched at click time because the holder, and this listener with it, later shows
                // other rows.
                int pos = holder.getItemPosition();
                WithdrawLogBean.DataBean bean = (WithdrawLogBean.DataBean) dataList.get(pos);
                if (itemListener != null) {
                    LogUtils.log("--", "点击了----");
                    itemListener.onItemClick(pos, bean, v);
                }
            }
        });

        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;

            // A dataList entry of another type throws ClassCastException here.
            WithdrawLogBean.DataBean bean = (WithdrawLogBean.DataBean) dataList.get(position);
            setText(R.id.log_time, itemView, bean.getAdd_time());
            TextView info = (TextView) findView(R.id.log_info, itemView);
            TextView money = (TextView) findView(R.id.log_money, itemView);
            // Withdrawal status 2 gets the plain info color and the success amount color. Any
            // other value, null included, turns both to the failure color. Both branches set both
            // colors so recycled rows drop their earlier ones.
            if ("2".equals(bean.getWithdraw_status())) {
                info.setTextColor(AppHelper.getColor(R.color.text_main));
                money.setTextColor(AppHelper.getColor(R.color.success));
            } else {
                money.setTextColor(AppHelper.getColor(R.color.failure));
                info.setTextColor(AppHelper.getColor(R.color.failure));
            }
            info.setText(bean.getStatus_name());
            money.setText(bean.getWithdraw_money());
        }

}
