/*
 * Binds the withdraw screen's widgets to the fields of BalanceWithdraw. inject looks up each
 * widget by resource id, casts it and stores it in the matching field, and reset sets those same
 * fields back to null.
 */
package com.welvetor.torrevia.activity.balance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.PayMethodView;

public class BalanceWithdraw$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with the quoted field
   * description when the id is absent from source. Every widget in the layout must therefore exist
   * before any field is used.
   */
  public static void inject(ButterKnife.Finder finder, final BalanceWithdraw target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_method, "field 'mViewPayMethod'");
    target.mViewPayMethod = (PayMethodView) view;
    view = finder.findRequiredView(source, R.id.et_amount, "field 'mEditAmount'");
    target.mEditAmount = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_amount_tips, "field 'mTextAmountTips'");
    target.mTextAmountTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_withdraw_all, "field 'mTextWithdrawAll'");
    target.mTextWithdrawAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTextDesc'");
    target.mTextDesc = (TextView) view;
    // The tv_desc_help id is cast to ImageView, so the layout must declare an ImageView under that
    // id or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.tv_desc_help, "field 'mTextDescHelp'");
    target.mTextDescHelp = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'mTextFee'");
    target.mTextFee = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fees_tips, "field 'mTextFeesTips'");
    target.mTextFeesTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.adimg, "field 'mAdImg'");
    target.mAdImg = (ImageView) view;
    // The agree view is kept as a plain View with no cast, so any widget type works for this id.
    view = finder.findRequiredView(source, R.id.view_agree, "field 'mViewAgree'");
    target.mViewAgree = view;
  }

  /**
   * Clears every field that inject sets, so the activity holds no view references after it is
   * called.
   */
  public static void reset(BalanceWithdraw target) {
    target.mViewPayMethod = null;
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
