/*
 * Shows in-site messages as rows with title and send time, and reports row taps to the listener
 * held by BaseRecyclerAdapter. A click handler is attached once per holder when it is created.
 * Binding fills the holder from dataList, whose items must be InnerMeassage.DataBean.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseRecyclerAdapter;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.InnerMeassage;

/**
 *功能描述：站内信的适配器
 */
public class MessageAdapter extends BaseRecyclerAdapter {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_message, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is looked up at click time because holders are reused for
                // different rows.
                int pos = holder.getItemPosition();
                InnerMeassage.DataBean dataBean = (InnerMeassage.DataBean) dataList.get(pos);
                if (itemListener != null) {
                    itemListener.onItemClick(pos,dataBean, v);
                }
            }
        });

        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View view = holder.itemView;
        InnerMeassage.DataBean  msg = (InnerMeassage.DataBean) dataList.get(position);
        // A null entry is skipped, so the row keeps the text of whatever it was last bound to.
        if (msg!=null){
            setText(R.id.info, view, msg.getTitle())
                    .setText(R.id.time, view, msg.getSend_time());
        }
    }
}
