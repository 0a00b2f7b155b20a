/*
 * Generic RecyclerView holder that keeps its bound item in a public field and builds its own
 * AppFunctionDispatch from the item view's context.
 */
package com.welvetor.torrevia.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder   {
    public T data;

    public void setData(T data) {
        this.data = data;

    }

    public AppFunctionDispatch dispatch;


    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        dispatch=new AppFunctionDispatch(itemView.getContext());
    }

    /**
     * Returns null by default, so callers must handle a holder that has no icon.
     */
    public DynamicImageView getIcon() {
        return null;
    }


}
