/*
 * Binds each view field of the transfer confirm screen to the view with the matching id, and
 * clears those fields again. The activity triggers inject by calling ButterKnife.inject after its
 * layout is set, so every id must exist in that layout by then.
 */
package com.welvetor.torrevia.activity.transferpay;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class TransferPayConfirmActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids ends injection with an error
   * that names the field from the description string.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.transferpay.TransferPayConfirmActivity target, Object source) {
    target.mAccName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_acc_name, "field 'mAccName'");
    target.mAccNbr = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_acc_nbr, "field 'mAccNbr'");
    target.mBankName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_bank_name, "field 'mBankName'");
    target.mAmount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_amount, "field 'mAmount'");
    target.mCode = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_code, "field 'mCode'");
    target.mPayBankInfo = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_pay_bank_info, "field 'mPayBankInfo'");
    target.mSubmit = (android.widget.Button) finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmit'");
  }

  /**
   * Nulls exactly the seven fields that inject assigns, dropping the activity's references to
   * those views.
   */
  public static void reset(com.welvetor.torrevia.activity.transferpay.TransferPayConfirmActivity target) {
    target.mAccName = null;
    target.mAccNbr = null;
    target.mBankName = null;
    target.mAmount = null;
    target.mCode = null;
    target.mPayBankInfo = null;
    target.mSubmit = null;
  }
}
