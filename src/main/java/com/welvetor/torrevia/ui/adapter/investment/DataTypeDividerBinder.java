/*
 * Binds a module wrapper to a plain, full-width spacer View built in code without a layout file.
 * The wrapper's type decides the spacer's color and height, and the same type also serves as the
 * item id.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;

import m.framework.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeDividerBinder extends ItemViewBinder<ModuleItemWrapper, DataTypeDividerBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The bare View starts with no layout params; onBindViewHolder assigns them on every bind.
        View view = new View(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModuleItemWrapper item) {
        ViewGroup.LayoutParams params;
        // Type "502" gets a white band 20dp tall. Any other type, including null, gets a
        // my_color_bg band 8dp tall. Both branches set background and height, so a recycled spacer
        // never keeps the other look.
        if ("502".equals(item.getType())) {
            holder.itemView.setBackgroundResource(R.color.white);
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dipToPx(holder.itemView.getContext(), 20));
        } else {
            holder.itemView.setBackgroundResource(R.color.my_color_bg);
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dipToPx(holder.itemView.getContext(), 8));
        }
        // The params are replaced outright, which gives full width and the chosen height in
        // pixels.
        holder.itemView.setLayoutParams(params);
    }

    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        // A numeric type doubles as the id, so "502" gives id 502. A non-numeric type makes
        // parseLong throw, and an empty or null type uses the superclass id.
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }
}
