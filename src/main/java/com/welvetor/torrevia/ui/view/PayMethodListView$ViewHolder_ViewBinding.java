/*
 * Binds the seven row views of a pay-method list holder from an inflated row into the holder's
 * fields, and clears them again on unbind. The constructor looks up each view by id. Unbind can
 * run only once per binding.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class PayMethodListView$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, where it is set to null; null means the bindings are
   * already cleared.
   */
  private PayMethodListView.ViewHolder target;

  @UiThread
  public PayMethodListView$ViewHolder_ViewBinding(PayMethodListView.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not the expected type; the quoted
    // text names the field in that error.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
    target.mPayMethodName = Utils.findRequiredViewAsType(source, R.id.tv_pay_method_name, "field 'mPayMethodName'", TextView.class);
    target.mChangeBankCard = Utils.findRequiredViewAsType(source, R.id.tv_change_bank_card, "field 'mChangeBankCard'", TextView.class);
    target.mPayMethodLimit = Utils.findRequiredViewAsType(source, R.id.tv_pay_method_limit, "field 'mPayMethodLimit'", TextView.class);
    target.mSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mSelected'", ImageView.class);
    target.mSpaceBottom = Utils.findRequiredViewAsType(source, R.id.space_bottom, "field 'mSpaceBottom'", Space.class);
    // Looked up as a plain View, so only its presence is checked, not its type.
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMethodListView.ViewHolder target = this.target;
    // A second unbind ends here with an exception rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mPayMethodName = null;
    target.mChangeBankCard = null;
    target.mPayMethodLimit = null;
    target.mSelected = null;
    target.mSpaceBottom = null;
    target.mDivider = null;
  }
}
