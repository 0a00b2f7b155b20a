/*
 * Connects the fields of TransferPayConfirmActivity to views in its layout. The one-argument
 * constructor looks them up under the window's decor view, the two-argument one under any given
 * root, and unbind releases them. Each lookup is required, so a missing id or a view of the wrong
 * type fails at binding time rather than later.
 */
package com.welvetor.torrevia.module.pay.transferpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class TransferPayConfirmActivity_ViewBinding implements Unbinder {
  private TransferPayConfirmActivity target;

  @UiThread
  public TransferPayConfirmActivity_ViewBinding(TransferPayConfirmActivity target) {
    // Using the decor view searches the whole window, so binding has to happen after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferPayConfirmActivity_ViewBinding(TransferPayConfirmActivity target, View source) {
    this.target = target;

    target.mAccName = Utils.findRequiredViewAsType(source, R.id.tv_acc_name, "field 'mAccName'", TextView.class);
    target.mAccNbr = Utils.findRequiredViewAsType(source, R.id.tv_acc_nbr, "field 'mAccNbr'", TextView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmount'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mCode'", TextView.class);
    target.mPayBankInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_bank_info, "field 'mPayBankInfo'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferPayConfirmActivity target = this.target;
    // A second unbind throws instead of passing silently, because the target is cleared before the
    // view fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccName = null;
    target.mAccNbr = null;
    target.mBankName = null;
    target.mAmount = null;
    target.mCode = null;
    target.mPayBankInfo = null;
    target.mSubmit = null;
  }
}
