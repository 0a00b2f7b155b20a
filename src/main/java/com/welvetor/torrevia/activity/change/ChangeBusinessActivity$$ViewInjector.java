/*
 * Binds and unbinds the twelve view fields of ChangeBusinessActivity to the layout ids they are
 * annotated with. inject looks up each id through the Finder and casts the result to the field's
 * declared type, and reset sets the same fields back to null. The ids and field names here have to
 * stay in step with the @InjectView annotations on the activity.
 */
package com.welvetor.torrevia.activity.change;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.PayMethodView;

public class ChangeBusinessActivity$$ViewInjector {
  /**
   * findRequiredView takes the lookup source, the id and a description naming the field.
   * ButterKnife uses that description in the error it raises when the id is absent, so a missing
   * view fails during binding instead of surfacing later as a null field.
   */
  public static void inject(ButterKnife.Finder finder, final ChangeBusinessActivity target, Object source) {
    target.mTextBankCardDesc = (TextView) finder.findRequiredView(source, R.id.tv_bank_card_desc, "field 'mTextBankCardDesc'");
    target.mTextAmountTips = (TextView) finder.findRequiredView(source, R.id.tv_amount_tips, "field 'mTextAmountTips'");
    target.mEditAmount = (EditText) finder.findRequiredView(source, R.id.et_amount, "field 'mEditAmount'");
    target.mTextWithdrawAll = (TextView) finder.findRequiredView(source, R.id.tv_withdraw_all, "field 'mTextWithdrawAll'");
    target.mTextDesc = (TextView) finder.findRequiredView(source, R.id.tv_desc, "field 'mTextDesc'");
    target.mTextFee = (TextView) finder.findRequiredView(source, R.id.tv_fee, "field 'mTextFee'");
    // No cast is needed here because mViewAgree is declared as a plain View.
    target.mViewAgree = finder.findRequiredView(source, R.id.view_agree, "field 'mViewAgree'");
    target.mTextServiceItem = (TextView) finder.findRequiredView(source, R.id.txt_service_item, "field 'mTextServiceItem'");
    target.mCheckBoxAgree = (CheckBox) finder.findRequiredView(source, R.id.check_agree_item, "field 'mCheckBoxAgree'");
    target.mBtnSubmit = (Button) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mViewPayMethod = (PayMethodView) finder.findRequiredView(source, R.id.pay_method, "field 'mViewPayMethod'");
    target.mTextFeesTips = (TextView) finder.findRequiredView(source, R.id.tv_fees_tips, "field 'mTextFeesTips'");
  }

  /**
   * Clears every field that inject set, in the same order, so the activity holds no view
   * references after unbinding.
   */
  public static void reset(ChangeBusinessActivity target) {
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
