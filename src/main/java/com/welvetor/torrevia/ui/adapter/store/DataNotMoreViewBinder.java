/*
 * Inflates a fixed layout for a StoreListEntity row and binds nothing from the entity, so the row
 * looks the same whatever item it receives.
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

public class DataNotMoreViewBinder extends
        ItemViewBinder<StoreListEntity, DataNotMoreViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_store_not_more, parent,
                false);

        return new ViewHolder(rootView);
    }

    /**
     * Nothing changes on rebind, so a recycled holder needs no reset.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull StoreListEntity data) {

    }

}
