/*
 * Butter Knife binding for BankListDialog.ViewHolder. The constructor finds the icon, name and
 * limit views in a row by id and stores them on the holder, and unbind nulls them again.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class BankListDialog$ViewHolder_ViewBinding implements Unbinder {
  private BankListDialog.ViewHolder target;

  @UiThread
  public BankListDialog$ViewHolder_ViewBinding(BankListDialog.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in its message.
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.img, "field 'bankIcon'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'bankName'", TextView.class);
    target.bankLimit = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'bankLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankListDialog.ViewHolder target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankIcon = null;
    target.bankName = null;
    target.bankLimit = null;
  }
}
