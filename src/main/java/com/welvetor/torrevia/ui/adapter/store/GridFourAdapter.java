/*
 * Adapter for a grid of entries, each showing an image and a name, where a tap anywhere on a cell
 * opens that entry's URL. It keeps the list passed to setData and binds cells by position. Nothing
 * here fixes the column count; that is left to the hosting layout manager. setData sends no change
 * notification, so it has to be called before the adapter is attached.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class GridFourAdapter extends RecyclerView.Adapter<GridFourAdapter.ViewHolder> {

    /**
     * An empty list rather than null, so getItemCount returns 0 before any data arrives.
     */
    private List<ModuleItem> data = Collections.emptyList();

    public void setData(@NonNull List<ModuleItem> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_four, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModuleItem item = data.get(position);
        holder.icon.loadSrc(item.getImage(), item.getPlay());
        // The name is set as returned, with no emptiness check and no HTML parsing.
        holder.title.setText(item.getName());
        holder.setData(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends BaseRecyclerViewHolder<ModuleItem> {

        @NonNull
        DynamicImageView icon;
        @NonNull
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.tv_title);
            // The whole cell is clickable; data is null until the first bind, which is why it is
            // checked before use.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        dispatch.gotoUrl(data.getUrl());
                    }
                }
            });
        }

    }
}
