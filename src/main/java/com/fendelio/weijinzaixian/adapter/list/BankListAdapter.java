/*
 * Shows each bank card as a row with the bank's name, its card limit and a logo, and reports taps
 * on a row to the listener held by BaseRecyclerAdapter. RecyclerView calls onCreateViewHolder,
 * which inflates the row and attaches the click handler once per holder. onBindViewHolder then
 * fills that holder from dataList at the given position.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseRecyclerAdapter;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.BankListBean;
import com.fendelio.weijinzaixian.image.ImageLoader;

/**
 * 功能描述：银行卡列表的Adapter
 */
public class BankListAdapter extends BaseRecyclerAdapter<BankListBean.DataBean.BankList> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns a BaseViewHolder, which is a
        // RecyclerHolder.
        bindItemViewHolder((RecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public RecyclerHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_bank_list, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the holder is built, because
                // one holder is reused for many rows.
                int pos = holder.getItemPosition();
                BankListBean.DataBean.BankList bankBean = dataList.get(pos);
                if (itemListener != null) {
                    itemListener.onItemClick(pos, bankBean, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int postion) {
        View view = holder.itemView;
        BankListBean.DataBean.BankList bankBean = dataList.get(postion);

        setText(R.id.bank_name, view, bankBean.getBank_name())
                .setText(R.id.bank_info, view, bankBean.getCard_limit());
        ImageView iv = findView(R.id.bank_pic, view);
        ImageLoader.display(bankBean.getImg(), iv);
    }
}
