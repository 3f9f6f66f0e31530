/*
 * Base for RecyclerView adapters whose rows come from one typed list. Subclasses inflate rows in
 * createItemViewHolder and fill them in bindItemViewHolder, and this class routes RecyclerView's
 * callbacks to those two methods and owns the list and the click listener. setData and addData
 * replace or extend the list and choose how to notify RecyclerView. setText and findView let a
 * subclass fill a row's views in chained calls.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：列表适配器
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items = new ArrayList<>();
    protected OnItemClickListener<T> listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((RecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerHolder holder, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Because items is cleared first, addData always sees a start position of 0 and so redraws
     * everything.
     */
    public void setData(List<T> list) {
        items.clear();
        addData(list);
    }

    public void addData(List<T> list) {
        // list must not be null. Example: with 10 items, adding 5 notifies an insert of 5 at
        // position 10. If the adapter was empty or the list adds nothing, the whole data set is
        // refreshed instead.
        int startPosition = items.size(), itemCount = list.size();
        items.addAll(list);
        if (startPosition > 0 && itemCount > 0) {
            notifyItemRangeInserted(startPosition, itemCount);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * position must be within 0..size-1, or List.remove throws.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /*----------------------- findView一堆方法 ---------------------*/

    protected <T extends View> T findView(int id, View view) {
        //noinspection unchecked
        return (T) view.findViewById(id);
    }

    /**
     * Returns the adapter so that setText calls for one row can be chained. The id must resolve
     * to a TextView inside view.
     */
    public BaseListAdapter setText(int id, View view, CharSequence text) {
        ((TextView) findView(id, view)).setText(text);
        return this;
    }

    /*----------------------- 这里是ViewHolder ---------------------*/

    public static class ItemViewHolder extends RecyclerHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
