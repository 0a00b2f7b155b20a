/*
 * Renders a store list entry using the fixed item_store_empty layout. It reads nothing from the
 * entity, so binding has nothing to set and a recycled holder needs no reset.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.StoreListEntity;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeEmptyViewBinder extends ItemViewBinder<StoreListEntity, DataTypeEmptyViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_store_empty, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoreListEntity item) {
    }

    /**
     * A plain holder with no view references, since there is nothing per item to look up or fill.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
