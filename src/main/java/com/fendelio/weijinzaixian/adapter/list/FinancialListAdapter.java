/*
 * Binds each loan product of the financial list to a row. A row shows the name, the interest rate
 * split into integer and fraction parts, the remaining days, the repayment type, and progress as
 * both text and a bar, plus badges picked from status codes. A click on the money area of a row,
 * not on the whole row, reports the position, the entity and the clicked view to the base class's
 * listener if one is set.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.LineProgress;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.money.InvestListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description:理财人列表适配器
 */

public class FinancialListAdapter extends BaseListAdapter<InvestListBean.BorrowEntity> {

    /**
     * Filled by initLetters and null until that runs.
     */
    private List<String> letters;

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_financial_list, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);

        View moneyLayout = view.findViewById(R.id.item_moneylayout);
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the listener is created once per
                // holder, and the holder is rebound to other rows as the list scrolls.
                int pos = holder.getItemPosition();
                InvestListBean.BorrowEntity entity = items.get(pos);
                if (listener != null) {
                    listener.onItemClick(pos, entity, v);
                }
            }
        });
        return holder;
    }

    protected void initLetters() {
        letters = new ArrayList<>();
        // Code points 65 through 121 give 57 one-character strings, 'A' through 'y', including the
        // six symbols between 'Z' and 'a'.
        for (int i = 65; i < 122; i++) {
            letters.add("" + (char) i);

        }
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;

        InvestListBean.BorrowEntity entity = items.get(position);
        setText(R.id.number_mark_itemlayout, itemView, entity.borrow_name);
        // A rate of "12.50" splits into "12" and "50", shown as "12" and ".50%". A rate with no
        // dot leaves arr with one element, and arr[1] then throws.
        String[] arr = entity.borrow_interest_rate.split("\\.", 2);
        setText(R.id.yield_itemlayout, itemView, arr[0]);
        setText(R.id.yield_pecent_itemlayout, itemView, "." + arr[1] + "%");
        setText(R.id.day_itemlayout, itemView, entity.remaining_time + "天");
        setText(R.id.repayment_type_itemlayout, itemView, entity.repayment_type_name);
        setText(R.id.item_percent_listlayout, itemView, entity.progress + "%");

        TextView isnewView = findView(R.id.isnew_mark_itemlayout, itemView);
        ImageView tpsView = findView(R.id.borrow_tps_itemlayout, itemView);

        String borrow_status = entity.borrow_status;
        String borrow_tps = entity.borrow_tps;       //2 首投新手
        String product_type = entity.product_type;    //1 汽车 2 房产 5 黄金
        // Both branches set a background so a recycled row never keeps the badge of the row it
        // showed before. A null status throws here.
        if (borrow_status.equals("2")) {
            tpsView.setBackgroundResource(R.mipmap.lc_lnvestment);
        } else {
            tpsView.setBackgroundResource(R.mipmap.lc_repayment);
        }
        if (borrow_tps.equals("2")) {
            isnewView.setVisibility(View.VISIBLE);
        } else {
            isnewView.setVisibility(View.GONE);
        }
        ImageView markType = findView(R.id.loan_mark_type, itemView);
        // Codes other than 1, 2 and 5 set nothing, so the image keeps whatever background the view
        // already had.
        switch (product_type) {
            case "1":
                markType.setBackgroundResource(R.mipmap.lc_car);
                break;
            case "2":
                markType.setBackgroundResource(R.mipmap.lc_house);
                break;
            case "5":
                markType.setBackgroundResource(R.mipmap.lc_jin);
                break;
        }
        LineProgress lp = findView(R.id.lineprogress_moneylayout, itemView);
        // Only the integer part feeds the bar, so "45.6" sets 45. A progress with no digits before
        // the dot makes parseInt throw NumberFormatException.
        String[] percent = entity.progress.split("\\.", 2);
        lp.setProgress(Integer.parseInt(percent[0]));
    }
}
