/*
 * Binds a module wrapper to a fixed placeholder layout that shows none of the wrapper's content.
 * The wrapper's type is used only as the item id.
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

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeEmptyViewBinder extends ItemViewBinder<ModuleItemWrapper, DataTypeEmptyViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_store_empty, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Nothing is bound, so every item shows the inflated layout unchanged.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModuleItemWrapper item) {

    }

    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        // A numeric type such as "7" becomes id 7, and a non-numeric one makes parseLong throw. An
        // empty or null type defers to the superclass.
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }
}
