/*
 * Binds the five TextViews tv_value1 to tv_value5 of a ReclaimPlanActivity.ViewHolder row and
 * clears them on unbind. All five are required and are cast to TextView at construction, so a row
 * layout missing any of them fails when the holder is bound.
 */
package com.welvetor.torrevia.module.product.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ReclaimPlanActivity$ViewHolder_ViewBinding implements Unbinder {
    private ReclaimPlanActivity.ViewHolder target;

    @UiThread
    public ReclaimPlanActivity$ViewHolder_ViewBinding(ReclaimPlanActivity.ViewHolder holder, View view) {
        this.target = holder;
        // The fields value1 to value5 map to ids in the same order, so the first field gets
        // tv_value1 and the fifth gets tv_value5.
        holder.value1 = Utils.findRequiredViewAsType(view, R.id.tv_value1, "field 'value1'", TextView.class);
        holder.value2 = Utils.findRequiredViewAsType(view, R.id.tv_value2, "field 'value2'", TextView.class);
        holder.value3 = Utils.findRequiredViewAsType(view, R.id.tv_value3, "field 'value3'", TextView.class);
        holder.value4 = Utils.findRequiredViewAsType(view, R.id.tv_value4, "field 'value4'", TextView.class);
        holder.value5 = Utils.findRequiredViewAsType(view, R.id.tv_value5, "field 'value5'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        ReclaimPlanActivity.ViewHolder holder = this.target;
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled before the fields, so a repeat call hits the guard above even if a
            // field assignment were to fail.
            this.target = null;
            holder.value1 = null;
            holder.value2 = null;
            holder.value3 = null;
            holder.value4 = null;
            holder.value5 = null;
        }
    }
}
