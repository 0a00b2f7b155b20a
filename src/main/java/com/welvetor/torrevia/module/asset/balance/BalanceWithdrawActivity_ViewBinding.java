/*
 * Wires the withdrawal screen's views into fields of a BalanceWithdrawActivity and clears them
 * again. The constructor looks each view up by resource id in a source view tree and stores it in
 * the activity. unbind() drops the held activity first and then nulls every field it set, so it
 * can run only once per binding. The activity's fields are usable only between these two calls.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class BalanceWithdrawActivity_ViewBinding implements Unbinder {
  private BalanceWithdrawActivity target;

  @UiThread
  public BalanceWithdrawActivity_ViewBinding(BalanceWithdrawActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity; otherwise the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceWithdrawActivity_ViewBinding(BalanceWithdrawActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the source tree, and the typed form
    // also throws if the view is not of the given class; the quoted field name goes into that
    // error message.
    target.mViewSingleCard = Utils.findRequiredView(source, R.id.view_single_card, "field 'mViewSingleCard'");
    target.mViewMultipleCard = Utils.findRequiredView(source, R.id.view_multiple_card, "field 'mViewMultipleCard'");
    target.mBankCardDesc = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_desc, "field 'mBankCardDesc'", ImageView.class);
    target.mTextBankCardLabel = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'mTextBankCardLabel'", TextView.class);
    target.mEditAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEditAmount'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mTextAmountTips = Utils.findRequiredViewAsType(source, R.id.tv_amount_tips, "field 'mTextAmountTips'", TextView.class);
    target.mTextWithdrawAll = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_all, "field 'mTextWithdrawAll'", TextView.class);
    target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTextDesc'", TextView.class);
    target.mTextDescHelp = Utils.findRequiredViewAsType(source, R.id.tv_desc_help, "field 'mTextDescHelp'", ImageView.class);
    target.mTextFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTextFee'", TextView.class);
    target.mTextFeesTips = Utils.findRequiredViewAsType(source, R.id.tv_fees_tips, "field 'mTextFeesTips'", TextView.class);
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.adimg, "field 'mAdImg'", ImageView.class);
    target.mViewAgree = Utils.findRequiredView(source, R.id.view_agree, "field 'mViewAgree'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceWithdrawActivity target = this.target;
    // A second unbind() on the same binding fails here instead of nulling fields that may already
    // belong to a later binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so no later call can pass the guard above.
    this.target = null;

    target.mViewSingleCard = null;
    target.mViewMultipleCard = null;
    target.mBankCardDesc = null;
    target.mTextBankCardLabel = null;
    target.mEditAmount = null;
    target.mBtnSubmit = null;
    target.mTextAmountTips = null;
    target.mTextWithdrawAll = null;
    target.mTextDesc = null;
    target.mTextDescHelp = null;
    target.mTextFee = null;
    target.mTextFeesTips = null;
    target.mAdImg = null;
    target.mViewAgree = null;
  }
}
