/*
 * Looks up the views of one coupon list row and assigns them to a MyCouponAdapter.ViewHolder, then
 * clears those fields again on unbind. The constructor fills the seven-element nameViews array in
 * a fixed order that the adapter reads by index: 0 cash amount, 1 amount unit, 2 bonus name, 3
 * limit description, 4 expiry time, 5 debit description, 6 the use button. Every view is required,
 * so a layout without one of these ids fails during binding.
 */
package com.welvetor.torrevia.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

@SuppressWarnings("unchecked")
public class MyCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private MyCouponAdapter.ViewHolder target;

  @UiThread
  public MyCouponAdapter$ViewHolder_ViewBinding(MyCouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // The description strings only label the failure that findRequiredViewAsType reports when a
    // view is missing or has the wrong type.
    target.ivUseing = Utils.findRequiredViewAsType(source, R.id.iv_using, "field 'ivUseing'", ImageView.class);
    target.nameViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_cash_amount, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.amount_unit, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bonus_name, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.coupon_lmt_desp, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_expired_time, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_debit_desc, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bonus_use, "field 'nameViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUseing = null;
    target.nameViews = null;
  }
}
