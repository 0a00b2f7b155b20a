/*
 * Fills the icon, bank-name and selected-mark fields of a BalanceWithdrawActivity.ViewHolder from
 * a row view by id. unbind clears them so the holder no longer refers to those views.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class BalanceWithdrawActivity$ViewHolder_ViewBinding implements Unbinder {
  private BalanceWithdrawActivity.ViewHolder target;

  @UiThread
  public BalanceWithdrawActivity$ViewHolder_ViewBinding(BalanceWithdrawActivity.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // naming the field in its message.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIcon'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceWithdrawActivity.ViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mBankName = null;
    target.mSelected = null;
  }
}
