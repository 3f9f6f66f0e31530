/*
 * Shows operating reports in a grid, where each cell from partial_about_gridview_item gets the
 * report title and an image loaded with Glide. Clicking a cell passes the position, report and
 * view to the base listener when one is set.
 */
package com.fendelio.weijinzaixian.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.RecyclerHolder;
import com.fendelio.weijinzaixian.domain.other.RunReportBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;

/**
 * description:运营报告适配器
 */

public class RunReportAdapter extends BaseListAdapter<RunReportBean.DataBean.RunReport> {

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_about_gridview_item, parent, false);

        final ItemViewHolder holder = new ItemViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read on click, since the holder and its listener are reused for
                // other reports.
                int pos = holder.getItemPosition();
                RunReportBean.DataBean.RunReport report = items.get(pos);
                if (listener != null) {
                    listener.onItemClick(pos, report, v);
                }
            }
        });

        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerHolder holder, int position) {
        View itemView = holder.itemView;

        RunReportBean.DataBean.RunReport report = items.get(position);

        setText(R.id.runreport_text, itemView, report.getTitle());
        ImageView viewImage = itemView.findViewById(R.id.runreport_image);

        // getImg is joined directly to a fixed host prefix, with no separator added between them.
        String imgUrl = "https://www.lending.example" + report.getImg();
        // The joined URL passes through HttpManager.withBaseUrl before Glide loads it into the
        // image view, and bitmap03 is shown while the load is pending.
        Glide.with(viewImage.getContext()).load(HttpManager.withBaseUrl(imgUrl)).placeholder(R.mipmap.bitmap03).into(viewImage);
    }
}
