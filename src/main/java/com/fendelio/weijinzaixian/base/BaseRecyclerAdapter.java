/*
 * Adapter base that keeps its items in dataList and leaves holder creation and binding to
 * subclasses, typed as RecyclerHolder. setData replaces the list, and addData appends, choosing
 * between a ranged insert notice and a full refresh. removeItem and clear change the list and send
 * matching notifications.
 */
package com.fendelio.weijinzaixian.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelio.weijinzaixian.custom_view.recycler.OnItemClickListener;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> dataList;
    protected OnItemClickListener<T> itemListener;

    public BaseRecyclerAdapter() {
        super();
        dataList = new ArrayList<>();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns what createItemViewHolder builds.
        bindItemViewHolder((RecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract void bindItemViewHolder(RecyclerHolder holder, int position);

    public abstract RecyclerHolder createItemViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        itemListener = l;
    }

    public void setData(List<T> list) {
        dataList.clear();
        addData(list);
    }

    /**
     * The list must be non-null. A ranged insert is sent only when items existed before and new
     * ones were added: with 20 items, adding 10 calls notifyItemRangeInserted(20, 10). Starting
     * empty, as after setData, or adding none falls back to notifyDataSetChanged.
     */
    public void addData(List<T> list) {
        int oldSize = dataList.size();
        int length = list.size();
        dataList.addAll(list);
        if (oldSize > 0 && length > 0) {
            notifyItemRangeInserted(oldSize, length);
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * The position must lie within 0..size-1, or List.remove throws before anything is notified.
     */
    public void removeItem(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
    }


    /**
     * This T is the method's own type parameter, not the item type, and the cast is unchecked.
     */
    protected <T extends View> T findView(int viewId, View view) {
        return (T) view.findViewById(viewId);
    }

    public BaseRecyclerAdapter setText(@IdRes int resId, View view, CharSequence text) {
        TextView textView = findView(resId, view);
        textView.setText(text);
        return this;
    }

    public static class BaseViewHolder extends RecyclerHolder {
        public BaseViewHolder(View rootView) {
            super(rootView);
        }
    }
}
