/*
 * Binds the text views of one IncomePrdListFragment list-row holder to the views inside a row, and
 * clears them on unbind(). There is no single-argument form: the caller passes the row view as
 * source, so lookups are scoped to that row rather than to a window. unbind() drops the holder
 * reference and nulls each of the eight fields, and throws if run a second time.
 */
package com.welvetor.torrevia.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.R;

public class IncomePrdListFragment$ViewHolder_ViewBinding implements Unbinder {
  private IncomePrdListFragment.ViewHolder target;

  @UiThread
  public IncomePrdListFragment$ViewHolder_ViewBinding(IncomePrdListFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.txtPrdName = Utils.findRequiredViewAsType(source, R.id.txt_prd_name, "field 'txtPrdName'", TextView.class);
    // Field names and ids differ here and below (txtReturnRate reads txt_annualized_return_date,
    // txtPersonNum reads purchase_total), so renaming an id in the row layout means editing the
    // matching line.
    target.txtReturnRate = Utils.findRequiredViewAsType(source, R.id.txt_annualized_return_date, "field 'txtReturnRate'", TextView.class);
    target.extraDesc = Utils.findRequiredViewAsType(source, R.id.tv_extra_desc, "field 'extraDesc'", TextView.class);
    target.txtPrdDesc = Utils.findRequiredViewAsType(source, R.id.txt_prd_desc, "field 'txtPrdDesc'", TextView.class);
    target.txtSellingPoint = Utils.findRequiredViewAsType(source, R.id.txt_selling_point, "field 'txtSellingPoint'", TextView.class);
    target.txtPersonNum = Utils.findRequiredViewAsType(source, R.id.purchase_total, "field 'txtPersonNum'", MagicTextView.class);
    target.txtLablePrdDesc = Utils.findRequiredViewAsType(source, R.id.lable_prd_desc, "field 'txtLablePrdDesc'", TextView.class);
    target.txtBuyTips = Utils.findRequiredViewAsType(source, R.id.txt_buy_tips, "field 'txtBuyTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomePrdListFragment.ViewHolder target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrdName = null;
    target.txtReturnRate = null;
    target.extraDesc = null;
    target.txtPrdDesc = null;
    target.txtSellingPoint = null;
    target.txtPersonNum = null;
    target.txtLablePrdDesc = null;
    target.txtBuyTips = null;
  }
}
