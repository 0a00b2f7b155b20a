/*
 * Binds the two BalanceRecharge view fields from a layout source and clears them again; inject
 * finds each required view by its id and casts it to the field's type.
 */
package com.welvetor.torrevia.activity.balance;

import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class BalanceRecharge$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.balance.BalanceRecharge target, Object source) {
    target.mEditAmount = (EditText) finder.findRequiredView(source, R.id.et_amount, "field 'mEditAmount'");
    target.mBtnSubmit = (Button) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  /**
   * Drops both view references so the activity no longer holds them.
   */
  public static void reset(com.welvetor.torrevia.activity.balance.BalanceRecharge target) {
    target.mEditAmount = null;
    target.mBtnSubmit = null;
  }
}
