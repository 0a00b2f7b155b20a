/*
 * Binds LoanBankCardActivity's three view fields to views looked up by id through ButterKnife's
 * Finder, and clears them again in reset. findRequiredView fails on a missing view and names the
 * field in its message.
 */
package com.welvetor.torrevia.activity.loan;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class LoanBankCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoanBankCardActivity target, Object source) {
    target.bankCardList = (ListView) finder.findRequiredView(source, R.id.bank_card_list, "field 'bankCardList'");
    target.addBankCard = finder.findRequiredView(source, R.id.layout_add_bank_card, "field 'addBankCard'");
    target.addBankCardTips = (TextView) finder.findRequiredView(source, R.id.tv_add_bank_card_tips, "field 'addBankCardTips'");
  }

  /**
   * Sets all three fields back to null, releasing the activity's references to those views.
   */
  public static void reset(LoanBankCardActivity target) {
    target.bankCardList = null;
    target.addBankCard = null;
    target.addBankCardTips = null;
  }
}
