/*
 * Binds a store row that is a single banner image with an optional title, taken from the entity's
 * ads block; tapping the image opens that block's URL. A missing ads block hides the whole row,
 * and the next bind that has ads makes it visible again. The ViewHolder finds its views and
 * installs the click listener once, and onBindViewHolder supplies the ads block through setData
 * for that listener to read.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseRecyclerViewHolder;
import com.welvetor.torrevia.entity.item.StoreListEntity;

public class DataType201ViewBinder extends BaseWrapGoodsHeightViewBinder<StoreListEntity, DataType201ViewBinder
        .ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_store_305, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoreListEntity item) {
        StoreListEntity.ItemsActBean ads = item.getAds();
        // The row is hidden rather than removed, which leaves the title and image untouched; the
        // VISIBLE call below undoes this for the next row that has ads.
        if (ads == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        String coverUrl = ads.getImage();
        fitHeight(coverUrl, holder);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.icon.loadSrc(coverUrl, ads.getPlay());

        // Visibility is set on both branches so a reused holder does not keep a title shown for an
        // earlier row.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
        }


        holder.setData(ads);
    }


    public class ViewHolder extends BaseRecyclerViewHolder<StoreListEntity.ItemsActBean> {

        TextView title;
        @NonNull
        DynamicImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.tv_title);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is still null if the banner is tapped before any ads block has been
                    // bound.
                    if (data == null) {
                        return;
                    }
                    dispatch.gotoUrl(data.getUrl());
                }
            });
        }

        @NonNull
        @Override
        public DynamicImageView getIcon() {
            return icon;
        }
    }

}
