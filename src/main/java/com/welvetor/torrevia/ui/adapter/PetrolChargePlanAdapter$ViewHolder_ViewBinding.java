/*
 * Binds the six views of a PetrolChargePlanAdapter.ViewHolder by resource id and later clears
 * them. The constructor fills each holder field from the row view. unbind nulls the fields and
 * works once per binding; a second call throws IllegalStateException.
 */
package com.welvetor.torrevia.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public final class PetrolChargePlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PetrolChargePlanAdapter.ViewHolder holder;

  @UiThread
  public PetrolChargePlanAdapter$ViewHolder_ViewBinding(PetrolChargePlanAdapter.ViewHolder holder,
      View view) {
    this.holder = holder;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type, so a layout mismatch shows up when the row is bound.
    holder.txt_status = Utils.findRequiredViewAsType(view, R.id.charge_desp, "field 'txt_status'", TextView.class);
    holder.txt_charge_amount = Utils.findRequiredViewAsType(view, R.id.operate, "field 'txt_charge_amount'", TextView.class);
    holder.txt_charge_date = Utils.findRequiredViewAsType(view, R.id.charge_date, "field 'txt_charge_date'", TextView.class);
    holder.txt_action = Utils.findRequiredViewAsType(view, R.id.charge_status, "field 'txt_action'", TextView.class);
    holder.txt_no_action = Utils.findRequiredViewAsType(view, R.id.status_notcharge, "field 'txt_no_action'", TextView.class);
    // view_action is declared as a plain View, so no type check is needed.
    holder.view_action = Utils.findRequiredView(view, R.id.charge_action, "field 'view_action'");
  }

  @Override
  public void unbind() {
    PetrolChargePlanAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is dropped before the fields are cleared, so a repeated unbind hits the
    // check above.
    this.holder = null;

    holder.txt_status = null;
    holder.txt_charge_amount = null;
    holder.txt_charge_date = null;
    holder.txt_action = null;
    holder.txt_no_action = null;
    holder.view_action = null;
  }
}
