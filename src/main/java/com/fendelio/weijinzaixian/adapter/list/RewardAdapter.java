/*
 * Shows each reward record as a row of item_my_reward with its add time, type and amount, bound
 * from items without click handling.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.MyRewardBean;

public class RewardAdapter extends BaseListAdapter {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reward, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;
        // The raw base keeps items as Object, so each entry is cast to the reward bean; an entry
        // of another type throws ClassCastException.
        MyRewardBean.DataBean.RewardBean bean = (MyRewardBean.DataBean.RewardBean) items.get(position);

        // setText returns the adapter, which lets the three fields chain in one statement.
        setText(R.id.reward_add_time, itemView, bean.getAdd_time())
                .setText(R.id.reward_type, itemView, bean.getType())
                .setText(R.id.reward_affect_money, itemView, bean.getAffect_money());
    }
}
