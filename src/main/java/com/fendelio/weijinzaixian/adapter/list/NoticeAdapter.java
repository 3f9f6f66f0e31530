/*
 * Shows each message entry as a row of itme_message with its title and formatted time, and reports
 * a click on a row to itemListener with the position and the entry.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.base.BaseRecyclerAdapter;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.MessageBean;

public class NoticeAdapter extends BaseRecyclerAdapter<MessageBean.ListEntity> {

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
                // The position is looked up when the click happens, because the listener is bound
                // once when the holder is created and the holder later shows other rows.
                int pos = holder.getItemPosition();
                MessageBean.ListEntity entity = dataList.get(pos);
                if (itemListener != null) {
                    itemListener.onItemClick(pos, entity, v);
                }
            }
        });

        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;
        MessageBean.ListEntity entity = dataList.get(position);

        // A null entry is skipped. setText returns the adapter, so the two calls chain.
        if (entity != null) {
            setText(R.id.info, itemView, entity.title)
                    .setText(R.id.time, itemView, entity.art_format_time);
        }
    }
}
