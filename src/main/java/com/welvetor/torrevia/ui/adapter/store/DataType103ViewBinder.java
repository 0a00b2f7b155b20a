/*
 * Shows a StoreListEntity with an ImageColumnView by copying the entity's items and title into a
 * new ModuleItemWrapper on each bind. The view is created in code, so no layout is inflated.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.torrevia.base.BaseRecyclerViewHolder;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.entity.item.StoreListEntity;
import com.welvetor.torrevia.ui.view.ImageColumnView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DataType103ViewBinder extends
        ItemViewBinder<StoreListEntity, DataType103ViewBinder.ViewHolder> {

    public class ViewHolder extends BaseRecyclerViewHolder<List<ModuleItem>> {

        public ViewHolder(View view) {
            super(view);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // This view is both the holder's root and the object that onBindViewHolder casts back to
        // ImageColumnView.
        ImageColumnView itemView = new ImageColumnView(parent.getContext());
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull StoreListEntity data) {
        // Only items and title are copied; other wrapper fields keep whatever a new
        // ModuleItemWrapper holds.
        ModuleItemWrapper moduleItemWrapper = new ModuleItemWrapper();
        moduleItemWrapper.setItems(data.getItems());
        moduleItemWrapper.setTitle(data.getTitle());

        ((ImageColumnView) holder.itemView).setData(moduleItemWrapper);
    }

}
