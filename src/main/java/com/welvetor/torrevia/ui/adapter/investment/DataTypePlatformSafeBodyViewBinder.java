/*
 * Renders a module card with a title row over a horizontal strip of clickable images, one per
 * sub-item. onCreateViewHolder inflates the layout and creates the dispatcher from the parent's
 * context. onBindViewHolder then fills the strip from the wrapper's item list, and a click on an
 * image sends that sub-item's URL to the dispatcher. getItemId derives the row id from the
 * wrapper's type string.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypePlatformSafeBodyViewBinder extends ItemViewBinder<ModuleItemWrapper, DataTypePlatformSafeBodyViewBinder.ViewHolder> {

    /**
     * All holders made by this binder share this field, and each new holder replaces it. Click
     * listeners read it when the click happens, and by then onCreateViewHolder has already set it
     * for any bound row.
     */
    private AppFunctionDispatch dispatcher;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        dispatcher = new AppFunctionDispatch(parent.getContext());
        View root = inflater.inflate(R.layout.include_investment_platform_safe_body, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModuleItemWrapper item) {
        holder.titleView.setTitle(item.getTitle(), item.getDetail(), item.getUrl());

        // Width 0 with weight 1 splits the strip evenly among the images: with three sub-items
        // each image gets a third of the width. The same params object is passed to every addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        final List<ModuleItem> bodyList = item.getItems();
        if (bodyList != null && bodyList.size() > 0) {
            holder.llContent.setVisibility(View.VISIBLE);
            // A recycled holder still holds the previous item's images, and without this they
            // would be kept and the new ones appended after them.
            holder.llContent.removeAllViews();
            for (final ModuleItem safe : bodyList) {
                ImageView iv = new ImageView(holder.titleView.getContext());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatcher.gotoUrl(safe.getUrl());
                    }
                });

                Glide.with(holder.titleView.getContext()).load(safe.getImage()).into(iv);
                holder.llContent.addView(iv, params);
            }
        } else {
            // A null or empty list hides the strip rather than leaving earlier images on screen.
            holder.llContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        // A non-empty type must parse as a decimal long, or Long.parseLong throws
        // NumberFormatException. A null or empty type falls back to the base binder's id.
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ModuleTitleView titleView;
        LinearLayout llContent;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (ModuleTitleView) itemView.findViewById(R.id.header_view);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
