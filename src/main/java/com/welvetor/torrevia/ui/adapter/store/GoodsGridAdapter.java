/*
 * Supplies the cells of the nested goods grid used by DataType200ViewBinder: each cell shows a
 * goods image, a name and a price, and tapping the image opens that item's URL. setData stores the
 * given list by reference and sends no change notification, so the list must be set before the
 * adapter is attached, as DataType200ViewBinder does. getItemCount and onBindViewHolder both read
 * that list by position.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseRecyclerViewHolder;
import com.welvetor.torrevia.entity.item.ModuleItem;

import java.util.Collections;
import java.util.List;

public class GoodsGridAdapter extends RecyclerView.Adapter<GoodsGridAdapter.ViewHolder> {

    /**
     * An empty list rather than null, so getItemCount returns 0 before setData is called.
     */
    private List<ModuleItem> data = Collections.emptyList();

    /**
     * Callers must pass a list: a null here would fail in getItemCount.
     */
    public void setData(@NonNull List<ModuleItem> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_grid, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModuleItem item = data.get(position);
        holder.icon.loadSrc(item.getImage(), item.getPlay());
        // Name and price both pass through Html.fromHtml; an empty value leaves the view's current
        // text as it is.
        if (!TextUtils.isEmpty(item.getText())) {
            holder.mTvGoodsName.setText(Html.fromHtml(item.getText()));
        }
        if (!TextUtils.isEmpty(item.getDesc())) {
            holder.mTvGoodsPrice.setText(Html.fromHtml(item.getDesc()));
        }
        holder.setData(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A static holder keeps no reference to the adapter; the click handler reads the item passed
     * to setData in onBindViewHolder.
     */
    public static class ViewHolder extends BaseRecyclerViewHolder<ModuleItem> {

        @NonNull
        DynamicImageView icon;
        TextView mTvGoodsPrice;
        TextView mTvGoodsName;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            mTvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data stays null until the first bind, so a tap on an unbound cell does
                    // nothing.
                    if (data != null) {
                        dispatch.gotoUrl(data.getUrl());
                    }
                }
            });
        }

    }
}
