/*
 * Binds the change-business screen's views, among them an amount field, an agreement checkbox, a
 * submit button and a PayMethodView, into a ChangeBusinessActivity. The constructor finds each
 * view by id in the given root and stores it. unbind() releases the activity and nulls the same
 * set of fields. Both must run on the UI thread, and unbind() may run only once per binding.
 */
package com.welvetor.torrevia.module.asset.change;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.PayMethodView;

public class ChangeBusinessActivity_ViewBinding implements Unbinder {
  private ChangeBusinessActivity target;

  @UiThread
  public ChangeBusinessActivity_ViewBinding(ChangeBusinessActivity target) {
    // Resolves views against the window's decor view; calling this before the layout is set makes
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBusinessActivity_ViewBinding(ChangeBusinessActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class stops binding here with an exception that names
    // the field.
    target.mTextBankCardDesc = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_desc, "field 'mTextBankCardDesc'", TextView.class);
    target.mTextAmountTips = Utils.findRequiredViewAsType(source, R.id.tv_amount_tips, "field 'mTextAmountTips'", TextView.class);
    target.mEditAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEditAmount'", EditText.class);
    target.mTextWithdrawAll = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_all, "field 'mTextWithdrawAll'", TextView.class);
    target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTextDesc'", TextView.class);
    target.mTextFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTextFee'", TextView.class);
    target.mViewAgree = Utils.findRequiredView(source, R.id.view_agree, "field 'mViewAgree'");
    target.mTextServiceItem = Utils.findRequiredViewAsType(source, R.id.txt_service_item, "field 'mTextServiceItem'", TextView.class);
    target.mCheckBoxAgree = Utils.findRequiredViewAsType(source, R.id.check_agree_item, "field 'mCheckBoxAgree'", CheckBox.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    // The custom PayMethodView is type-checked at bind time like the standard widgets.
    target.mViewPayMethod = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'mViewPayMethod'", PayMethodView.class);
    target.mTextFeesTips = Utils.findRequiredViewAsType(source, R.id.tv_fees_tips, "field 'mTextFeesTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the held reference makes a repeated unbind() throw.
    this.target = null;

    // Each field set by the constructor is reset, so the activity keeps no views once it is
    // unbound.
    target.mTextBankCardDesc = null;
    target.mTextAmountTips = null;
    target.mEditAmount = null;
    target.mTextWithdrawAll = null;
    target.mTextDesc = null;
    target.mTextFee = null;
    target.mViewAgree = null;
    target.mTextServiceItem = null;
    target.mCheckBoxAgree = null;
    target.mBtnSubmit = null;
    target.mViewPayMethod = null;
    target.mTextFeesTips = null;
  }
}
