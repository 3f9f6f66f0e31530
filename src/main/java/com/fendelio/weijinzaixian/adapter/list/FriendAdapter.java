/*
 * Binds each invited friend to a row of item_my_friend showing phone, registration time,
 * investment status and real name. The real name and the investment status are colored by whether
 * the friend is verified and has invested, and no click handling is attached.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.MyFriendBean;
import com.fendelio.weijinzaixian.util.AppHelper;

public class FriendAdapter extends BaseListAdapter {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_friend, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;
        // items is untyped in the raw base, so each entry is cast to the friend bean.
        MyFriendBean.DataBean.FriendBean bean = (MyFriendBean.DataBean.FriendBean) items.get(position);

        TextView realName = itemView.findViewById(R.id.friend_real_name);
        TextView investment_status = itemView.findViewById(R.id.friend_investment_status);

        setText(R.id.friend_phone, itemView, bean.getUser_phone())
                .setText(R.id.friend_register_time, itemView, bean.getReg_time())
                .setText(R.id.friend_investment_status, itemView, bean.getInvest_status());

        // An empty name and the literal 未实名 both display 未实名 in the plain text color, and any
        // other name shows in the main color. Each branch sets the color because recycled rows
        // keep the last one.
        if (bean.getReal_name().equals("未实名") || bean.getReal_name().equals("")) {
            realName.setTextColor(AppHelper.getResources().getColor(R.color.text_main));
            setText(R.id.friend_real_name, itemView, "未实名");
        } else {
            setText(R.id.friend_real_name, itemView, bean.getReal_name());
            realName.setTextColor(AppHelper.getResources().getColor(R.color.main_color));
        }

        // Any status other than exactly 未投资 counts as invested and gets the main color.
        if (bean.getInvest_status().equals("未投资")) {
            investment_status.setTextColor(AppHelper.getResources().getColor(R.color.text_main));
        } else {
            investment_status.setTextColor(AppHelper.getResources().getColor(R.color.main_color));
        }
    }
}
