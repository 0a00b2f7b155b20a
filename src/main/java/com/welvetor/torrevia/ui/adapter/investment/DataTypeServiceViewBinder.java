/*
 * Renders a fixed contact card whose only dynamic part is a click handler. Tapping the contact
 * area always sends the same hard-coded URL to the dispatcher, whichever wrapper is bound.
 * getItemId derives the row id from the wrapper's type string.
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
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeServiceViewBinder extends ItemViewBinder<ModuleItemWrapper, DataTypeServiceViewBinder.ViewHolder> {

    private AppFunctionDispatch dispatcher;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        dispatcher = new AppFunctionDispatch(parent.getContext());
        View root = inflater.inflate(R.layout.include_investment_service, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModuleItemWrapper item) {
        // No field of the item is read. The listener is reset on each bind and calls the
        // dispatcher created in onCreateViewHolder.
        holder.mLLContactCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatcher.gotoUrl("jtjr://chat");
            }
        });
    }

    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        // A non-empty type must parse as a decimal long or parseLong throws NumberFormatException;
        // a null or empty type uses the base binder's id.
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View mLLContactCS;

        public ViewHolder(View itemView) {
            super(itemView);
            mLLContactCS = itemView.findViewById(R.id.ll_contact_cs);
        }
    }
}
