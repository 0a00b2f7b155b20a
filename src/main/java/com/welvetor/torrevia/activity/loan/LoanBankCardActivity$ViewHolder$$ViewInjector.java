/*
 * Fills a ViewHolder's icon, bank name, card number and selection-marker fields from the row view
 * given as source, and clears them in reset. ViewHolder's constructor calls
 * ButterKnife.inject(this, view), which routes here. Every view is required, so a row layout that
 * lacks one of these ids fails as soon as the holder is created.
 */
package com.welvetor.torrevia.activity.loan;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class LoanBankCardActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoanBankCardActivity.ViewHolder target, Object source) {
    target.bankIcon = (ImageView) finder.findRequiredView(source, R.id.iv_bank_icon, "field 'bankIcon'");
    target.bankName = (TextView) finder.findRequiredView(source, R.id.tv_bank_name, "field 'bankName'");
    target.bankCardNum = (TextView) finder.findRequiredView(source, R.id.tv_bank_card_number, "field 'bankCardNum'");
    target.bankCardSelected = finder.findRequiredView(source, R.id.layout_bank_card_selected, "field 'bankCardSelected'");
  }

  /**
   * Clears all four references, so the holder has no views until it is injected again.
   */
  public static void reset(LoanBankCardActivity.ViewHolder target) {
    target.bankIcon = null;
    target.bankName = null;
    target.bankCardNum = null;
    target.bankCardSelected = null;
  }
}
