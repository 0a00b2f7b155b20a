/*
 * Binds a StoreListEntity to a title header and three images: one on the left and two on the
 * right. The holder sets its click listeners once, in its constructor, and they read the list
 * stored by holder.setData at bind time, so each click opens the URL of the item currently bound
 * to that slot. The dispatch and data fields they use are inherited from BaseRecyclerViewHolder.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseRecyclerViewHolder;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.StoreListEntity;
import com.welvetor.torrevia.ui.view.ModuleTitleView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 类似 304 模块布局样式
 */

public class DataType106ViewBinder extends
        ItemViewBinder<StoreListEntity, DataType106ViewBinder.ViewHolder> {

    public class ViewHolder extends BaseRecyclerViewHolder<List<ModuleItem>> {
        ModuleTitleView titleView;
        DynamicImageView left;
        DynamicImageView rightTop;
        DynamicImageView rightBottom;

        public ViewHolder(View view) {
            super(view);
            left = (DynamicImageView) view.findViewById(R.id.image_1);
            rightTop = (DynamicImageView) view.findViewById(R.id.image_2);
            rightBottom = (DynamicImageView) view.findViewById(R.id.image_3);
            titleView = (ModuleTitleView) view.findViewById(R.id.header_view);


            // Each listener checks the size before indexing, so slot i opens item i only when the
            // list has at least i+1 items; with two items, rightBottom clicks do nothing.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null && data.size() >= 1) {
                        dispatch.gotoUrl(data.get(0)
                                .getUrl());
                    }
                }
            });

            rightTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null && data.size() >= 2) {
                        dispatch.gotoUrl(data.get(1)
                                .getUrl());
                    }
                }
            });

            rightBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null && data.size() >= 3) {
                        dispatch.gotoUrl(data.get(2)
                                .getUrl());
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_store_304, parent,
                false);

        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull StoreListEntity data) {
        List<ModuleItem> moduleItemList = data.getItems();

        // Images load only for exactly three or two items, and any other count loads nothing. With
        // two items, rightBottom is hidden.
        if (moduleItemList.size() == 3) {
            // Restored to visible because a recycled holder may have been hidden by an earlier
            // two-item bind.
            holder.rightBottom.setVisibility(View.VISIBLE);
            holder.left.loadSrc(moduleItemList.get(0)
                    .getImage(), moduleItemList.get(0)
                    .getPlay());
            holder.rightTop.loadSrc(moduleItemList.get(1)
                    .getImage(), moduleItemList.get(1)
                    .getPlay());
            holder.rightBottom.loadSrc(moduleItemList.get(2)
                    .getImage(), moduleItemList.get(2)
                    .getPlay());
        } else if (moduleItemList.size() == 2) {
            // INVISIBLE rather than GONE, so the slot keeps its space in the layout.
            holder.rightBottom.setVisibility(View.INVISIBLE);
            holder.left.loadSrc(moduleItemList.get(0)
                    .getImage(), moduleItemList.get(0)
                    .getPlay());
            holder.rightTop.loadSrc(moduleItemList.get(1)
                    .getImage(), moduleItemList.get(1)
                    .getPlay());
        }

        // Only the title is shown; detail and URL are passed as null.
        holder.titleView.setTitle(data.getTitle(), null, null);
        // Storing the list here lets the constructor's listeners see this bind's items; with a
        // one-item list, only the left image responds to clicks.
        holder.setData(moduleItemList);

    }

}
