/*
 * Binds a store row built from an ads block: an optional title, a banner image that opens the
 * block's URL when tapped, and under it a three-column grid of goods drawn by a nested
 * RecyclerView with GoodsGridAdapter. A row whose entity has no ads block is hidden entirely, and
 * a later bind that has ads shows it again. Each bind gives the nested list a new layout manager,
 * decoration and adapter instead of updating the old ones, calling removeItemDecorations before
 * the new decoration is added.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseRecyclerViewHolder;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.StoreListEntity;

import java.util.List;

public class DataType200ViewBinder extends BaseWrapGoodsHeightViewBinder<StoreListEntity,
        DataType200ViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_store_307, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoreListEntity item) {
        // The context is taken from the nested list and serves the grid layout manager and the
        // divider colour lookup.
        Context context = holder.mRecyclerView.getContext();
        StoreListEntity.ItemsActBean ads = item.getAds();
        // The early return leaves the title and image untouched; hiding itemView is what takes the
        // row out of sight, and the VISIBLE call further down restores it when a reused holder
        // later gets a row with ads.
        if (ads == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
        }
        String coverUrl = ads.getImage();
        // fitHeight receives the banner URL and holder before the image load starts.
        fitHeight(coverUrl, holder);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.icon.loadSrc(coverUrl, ads.getPlay());

        List<ModuleItem> goods = ads.getGoods();
        // A null or empty goods list hides only the grid; the banner and title still show.
        if (goods == null || goods.size() == 0) {
            holder.mRecyclerView.setVisibility(View.GONE);
        } else {
            holder.mRecyclerView.setVisibility(View.VISIBLE);
            // With 3 columns, a list of seven goods is laid out as rows of 3, 3 and 1.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            holder.mRecyclerView.setLayoutManager(layoutManager);
            context.getResources().getColor(R.color.white);
            removeItemDecorations(holder);
            // A new decoration is added on every bind, so without the removal step just before it
            // a recycled holder would collect one more decoration each time it is bound.
            GridItemDecoration decoration = new GridItemDecoration(8.5f, 8.5f, 0);
            decoration.setVerticalDivider(context.getResources().getColor(R.color.divider_color_store), 1f);
            holder.mRecyclerView.addItemDecoration(decoration);
            // setData runs before setAdapter because the adapter sends no change notification, so
            // its list must already be in place when the RecyclerView first asks for a count.
            GoodsGridAdapter adapter = new GoodsGridAdapter();
            adapter.setData(goods);
            holder.mRecyclerView.setAdapter(adapter);
        }
        // The banner click reads its URL from this data, with or without goods.
        holder.setData(ads);

    }


    /**
     * Any exception raised while removing decorations is caught and its stack trace printed, so a
     * failure here does not stop the rest of the bind.
     */
    private void removeItemDecorations(@NonNull ViewHolder holder) {
        try {
            int count = holder.mRecyclerView.getItemDecorationCount();
            for (int i = 0; i < count; i++) {
                holder.mRecyclerView.removeItemDecorationAt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type argument matches the ads block that onBindViewHolder passes to setData.
     */
    public class ViewHolder extends BaseRecyclerViewHolder<StoreListEntity.ItemsActBean> {

        RecyclerView mRecyclerView;
        DynamicImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.recy_grid);
            title = itemView.findViewById(R.id.tv_title);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            icon = itemView.findViewById(R.id.icon);
            // Only the banner is clickable here; each goods cell handles its own taps in
            // GoodsGridAdapter. The null check covers a tap before any ads block has been bound.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null) {
                        return;
                    }
                    dispatch.gotoUrl(data.getUrl());
                }
            });
        }


        @Override
        public DynamicImageView getIcon() {
            return icon;
        }
    }
}
