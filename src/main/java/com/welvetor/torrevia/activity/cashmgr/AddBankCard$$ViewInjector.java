/*
 * Wires AddBankCard's six view fields to the views in its layout: inject looks up each id in the
 * given source through the ButterKnife finder and casts the result to the field's type, and reset
 * sets the same fields back to null. AddBankCard triggers inject through ButterKnife.inject(this)
 * right after setContentView, so the ids must already be inflated by then.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class AddBankCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.cashmgr.AddBankCard target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name is used in that failure's message.
    view = finder.findRequiredView(source, R.id.acc_name, "field 'cardHolderNameEdit'");
    target.cardHolderNameEdit = (TextView) view;
    view = finder.findRequiredView(source, R.id.bank_no, "field 'cardNoEdit'");
    target.cardNoEdit = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.edit_phone_no, "field 'phoneNoEdit'");
    target.phoneNoEdit = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitBtn'");
    target.mSubmitBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.bank_tips, "field 'bankTips'");
    target.bankTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.pa_logo, "field 'pa_logo'");
    target.pa_logo = (ImageView) view;
  }

  public static void reset(com.welvetor.torrevia.activity.cashmgr.AddBankCard target) {
    target.cardHolderNameEdit = null;
    target.cardNoEdit = null;
    target.phoneNoEdit = null;
    target.mSubmitBtn = null;
    target.bankTips = null;
    target.pa_logo = null;
  }
}
