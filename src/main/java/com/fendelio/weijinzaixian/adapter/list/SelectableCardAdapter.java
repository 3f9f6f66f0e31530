/*
 * Shows red-packet cards for choosing one, with a checkbox per card and a greyed-out look for
 * cards that cannot apply. setCardParams supplies the loan type, day limit and an id to preselect.
 * The first holder created marks matching items, and each bind styles the card from those
 * parameters and the card's own limits. Tapping a card toggles its selected flag, clearing all
 * others, redraws every row through notifyDataSetChanged and then reports the tap to the listener
 * from BaseListAdapter.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.me.CardBean;
import com.fendelio.weijinzaixian.util.AppHelper;

/**
 * 功能描述：选择红包的Adapter
 */
public class SelectableCardAdapter extends BaseListAdapter<CardBean.DataEntity> {
    /**
     * These view fields are overwritten on every bind, so they only ever hold the views of the row
     * bound last.
     */
    private CheckBox selectBox;
    private String loanType, dayLimit;
    private TextView titleView, codeView, detailView, valueView;
    private String selectedId;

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_card_list, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // The first holder marks each item whose id matches selectedId as selected; later ones
        // leave the user's choice as it is.
        if(!selectedId.equals("")){
            for (int i = 0; i < items.size(); i++) {
                if(selectedId.equals(items.get(i).id)){
                    items.get(i).setSelected(true);
                }
            }
            selectedId = "";
        }
        return holder;
    }

    /**
     * Call this before data is bound. loanType is compared with "2". dayLimit and each card's time_limit
     * must parse as integers, or binding throws NumberFormatException.
     */
    public void setCardParams(String loanType, String dayLimit, String selectedId) {
        this.loanType = loanType;
        this.dayLimit = dayLimit;
        this.selectedId = selectedId;

    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        final View view = holder.itemView;
        CardBean.DataEntity cardBean = items.get(position);
        if (cardBean != null) {
            setText(R.id.title, view, cardBean.title)
                    .setText(R.id.expired, view, AppHelper.getString(R.string.expired) + " " + cardBean.expired_time);
            if ("0".equals(cardBean.time_limit)) {
                setText(R.id.money_detail, view, AppHelper.getString(R.string.money_limit1) + "  " + AppHelper.getString(R.string.money_limit2) + cardBean.money_limit + "元");
            } else {
                setText(R.id.money_detail, view, "投资期限≥" + cardBean.time_limit + "天可用" + "  " + AppHelper.getString(R.string.money_limit2) + cardBean.money_limit + "元");
            }
            selectBox = view.findViewById(R.id.details_card_isselect);
            // The checkbox is not clickable itself, so only the row's click handler changes
            // selection. Its checked state mirrors the item's selected flag on every bind.
            selectBox.setClickable(false);
            selectBox.setChecked(cardBean.isSelected());
            setText(R.id.money_value, view, cardBean.money);

            titleView = view.findViewById(R.id.title);
            codeView = view.findViewById(R.id.money_code);
            detailView = view.findViewById(R.id.money_detail);
            valueView = view.findViewById(R.id.money_value);
            String moneylimit = cardBean.money_limit + "";
            // Takes the part of money_limit before the first dot, e.g. "25000.00" gives "25000".
            // With loanType "2" that exceeds 20000, so the card is greyed out.
            String[] limitParts = moneylimit.split("\\.", 2);
            // The card is greyed out (envelope03 background, checkbox hidden, text_alert colours)
            // when dayLimit is below time_limit, e.g. 30 < 60. If not, the loan type "2" and amount
            // check below decides.
            if(Integer.parseInt(dayLimit) < Integer.parseInt(cardBean.time_limit)){
                view.findViewById(R.id.card_bg).setBackgroundResource(R.mipmap.hb_red_envelope03);
                selectBox.setVisibility(View.GONE);
                titleView.setTextColor(AppHelper.getColor(R.color.text_alert));
                codeView.setTextColor(AppHelper.getColor(R.color.text_alert));
                valueView.setTextColor(AppHelper.getColor(R.color.text_alert));
                detailView.setTextColor(AppHelper.getColor(R.color.text_alert));
            }else{
                if (loanType.equals("2") && Integer.parseInt(limitParts[0]) > 20000) {
                    view.findViewById(R.id.card_bg).setBackgroundResource(R.mipmap.hb_red_envelope03);
                    selectBox.setVisibility(View.GONE);
                    titleView.setTextColor(AppHelper.getColor(R.color.text_alert));
                    codeView.setTextColor(AppHelper.getColor(R.color.text_alert));
                    valueView.setTextColor(AppHelper.getColor(R.color.text_alert));
                    detailView.setTextColor(AppHelper.getColor(R.color.text_alert));
                } else {
                    // Eligible cards restore the normal background, checkbox and colours, which
                    // matters because a recycled view may still carry the greyed-out styling.
                    view.findViewById(R.id.card_bg).setBackgroundResource(R.mipmap.hb_red_envelope01);
                    selectBox.setVisibility(View.VISIBLE);
                    titleView.setTextColor(AppHelper.getColor(R.color.main_color));
                    codeView.setTextColor(AppHelper.getColor(R.color.main_color));
                    valueView.setTextColor(AppHelper.getColor(R.color.main_color));
                    detailView.setTextColor(AppHelper.getColor(R.color.text_main));
                }
            }
            // A new handler replaces the previous one on each bind, and it is attached to
            // greyed-out rows as well.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getItemPosition();
                    CardBean.DataEntity cardBean = items.get(pos);
                    // Example: with card 2 selected, tapping card 4 clears every flag and selects
                    // card 4. Tapping card 4 again deselects it, leaving none selected.
                    // notifyDataSetChanged then rebinds all rows so each checkbox matches its
                    // flag.
                    if (cardBean.isSelected()) {
                        cardBean.setSelected(false);
                        notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setSelected(false);
                        }
                        cardBean.setSelected(true);
                        notifyDataSetChanged();
                    }
                    // The listener is told after the flags change, so it sees the new state of
                    // cardBean.
                    if (listener != null) {
                        listener.onItemClick(pos, cardBean, v);
                    }
                }
            });
        }
    }

}
