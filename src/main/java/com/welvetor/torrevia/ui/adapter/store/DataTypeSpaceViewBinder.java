/*
 * Draws a spacer row between store sections as a bare ImageView created in code. The holder keeps
 * no view references; every bind sets the background colour and height directly on the item view,
 * choosing both from the entity's type.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.StoreListEntity;

import m.framework.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeSpaceViewBinder extends ItemViewBinder<StoreListEntity, DataTypeSpaceViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is created without layout params; the bind step supplies or adjusts them.
        ImageView itemView = new ImageView(parent.getContext());
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoreListEntity item) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // A view that has no layout params yet gets new ones here; only the height is changed
        // below, so in that case the width stays MATCH_PARENT.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // type 502 is a taller white gap, everything else a thin background-coloured one
        if ("502".equals(item.getType())) {
            holder.itemView.setBackgroundResource(R.color.white);
            // Height and background are assigned on both branches, so a recycled spacer that
            // switches type gets the right size and colour.
            layoutParams.height = Utils.dipToPx(holder.itemView.getContext(), 20);
        } else {
            holder.itemView.setBackgroundResource(R.color.my_color_bg);
            layoutParams.height = Utils.dipToPx(holder.itemView.getContext(), 8);
        }
        // Setting the params again is needed even when the existing object was edited in place, so
        // the view lays out at the new height.
        holder.itemView.setLayoutParams(layoutParams);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
