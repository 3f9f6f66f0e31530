/*
 * Shows fund-record entries as rows with type name, time, a 说明 note and a signed, coloured amount,
 * and reports row taps to the listener held by BaseRecyclerAdapter. onCreateViewHolder inflates
 * the row and attaches one click handler per holder. onBindViewHolder fills the holder from
 * dataList, whose items must be FundDetailBean.DataBean.ListBean.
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
import com.fendelio.weijinzaixian.domain.me.FundDetailBean;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.TextUtils2;

/**
 * 功能描述：资金记录中的适配器
 */
public class FundDetailAdapter extends BaseRecyclerAdapter {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_fund, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, since the holder is reused for other rows.
                int pos = holder.getItemPosition();
                FundDetailBean.DataBean.ListBean fundbean = (FundDetailBean.DataBean.ListBean) dataList.get(pos);
                if (itemListener != null) {
                    itemListener.onItemClick(pos,fundbean, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int postion) {
       View view = holder.itemView;
        FundDetailBean.DataBean.ListBean fundbean = (FundDetailBean.DataBean.ListBean) dataList.get(postion);
        // A null entry leaves the recycled row showing what it showed before.
        if (fundbean!=null){
            setText(R.id.title, view, fundbean.getType_name());
            setText(R.id.time, view, fundbean.getAdd_time());
            setText(R.id.info, view, "说明："+fundbean.getInfo());
            // affect_money is parsed to a double, and only a value above zero gets a leading "+"
            // and main_color. Example: "-30" parses to -30.0, so it is shown without a plus sign
            // in text_main. "0" takes the same branch.
            double number = TextUtils2.parseDouble(fundbean.getAffect_money());
            TextView textView = (TextView) findView(R.id.money, view);
            if (number>0.0){
                textView.setTextColor(AppHelper.getColor(R.color.main_color));
                textView.setText("+"+ TextUtils2.formatTwoDecimals(number));
            }else {
                textView.setTextColor(AppHelper.getColor(R.color.text_main));
                textView.setText(TextUtils2.formatTwoDecimals(number));
            }
        }
    }
}
