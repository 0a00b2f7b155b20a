/*
 * Divider decoration that leaves no gap after the last adapter item and uses the standard divider
 * offsets for every other item.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 最后一项没有divider
 */
public class RecyclerViewDivider extends DividerItemDecoration {
    public RecyclerViewDivider(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPos = parent.getChildAdapterPosition(view);
        // Comparing against getItemCount()-1 means a 3-item list gets divider offsets only for
        // positions 0 and 1.
        if(itemPos == (parent.getAdapter().getItemCount()-1)){
            outRect.set(0, 0, 0, 0);
        }else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
