/*
 * Binds a StoreListEntity as a nested four-column grid. On each bind, the holder's inner
 * RecyclerView gets a new GridLayoutManager and a new GridFourAdapter filled with the entity's
 * items. Nothing from the previous bind is reused, so a recycled holder shows only the new items.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.StoreListEntity;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Gird 格式：
 */

public class DataType102ViewBinder extends
        ItemViewBinder<StoreListEntity, DataType102ViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mRecyclerView;

        public ViewHolder(View view) {
            super(view);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recy_grid);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_store_302, parent,
                false);

        return new ViewHolder(rootView);
    }

    /**
     * Span count of the grid. With 10 items, the grid fills two rows of four and a third row of
     * two.
     */
    private final int columnCount = 4;

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull StoreListEntity data) {
        Context context = holder.mRecyclerView.getContext();
        List<ModuleItem> items = data.getItems();
        GridLayoutManager layoutManager =
                new GridLayoutManager(context, columnCount);
        // Setting a new manager replaces the one from the previous bind, because a RecyclerView
        // holds one layout manager at a time.
        holder.mRecyclerView.setLayoutManager(layoutManager);
        GridFourAdapter gridFourAdapter =
                new GridFourAdapter();
        gridFourAdapter.setData(items);
        holder.mRecyclerView.setAdapter(gridFourAdapter);

    }

}
