/*
 * Binds the twelve view fields of the loan detail activity to views found through a ButterKnife
 * finder, and clears them again. inject looks up each id in the given source and assigns the
 * result, casting it where the field is a Button, TextView or LinearLayout. reset sets those same
 * twelve fields back to null.
 */
package com.welvetor.torrevia.activity.loan;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class LoanInfoDetail$$ViewInjector {
  /**
   * findRequiredView does not return null for a missing id: it fails, and its message uses the
   * quoted field description. So every id here must exist in whatever view hierarchy the source
   * holds, which means the layout has to be set before this runs.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.loan.LoanInfoDetail target, Object source) {
    target.returnAmountLayout = finder.findRequiredView(source, R.id.layout_return_amount, "field 'returnAmountLayout'");
    target.returnDateLayout = finder.findRequiredView(source, R.id.layout_return_date, "field 'returnDateLayout'");
    target.totalAmountLayout = finder.findRequiredView(source, R.id.layout_total_amount, "field 'totalAmountLayout'");
    target.card_layout = finder.findRequiredView(source, R.id.card_layout, "field 'card_layout'");
    target.manqi_tips = finder.findRequiredView(source, R.id.manqi_tips, "field 'manqi_tips'");
    target.btn_feedback = (Button) finder.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback'");
    target.link_service_phone = (TextView) finder.findRequiredView(source, R.id.link_service_phone, "field 'link_service_phone'");
    target.mCustomLayout = (LinearLayout) finder.findRequiredView(source, R.id.custom_layout, "field 'mCustomLayout'");
    target.mNonRenew = finder.findRequiredView(source, R.id.non_renew, "field 'mNonRenew'");
    target.tips = (TextView) finder.findRequiredView(source, R.id.tv_manqi_tips, "field 'tips'");
    target.ladderIncome = (LinearLayout) finder.findRequiredView(source, R.id.ladder_income, "field 'ladderIncome'");
    target.detailPannel2 = (LinearLayout) finder.findRequiredView(source, R.id.detail_pannel2, "field 'detailPannel2'");
  }

  /**
   * Must null exactly the fields that inject assigns. A field added to one method needs the
   * matching line in the other.
   */
  public static void reset(com.welvetor.torrevia.activity.loan.LoanInfoDetail target) {
    target.returnAmountLayout = null;
    target.returnDateLayout = null;
    target.totalAmountLayout = null;
    target.card_layout = null;
    target.manqi_tips = null;
    target.btn_feedback = null;
    target.link_service_phone = null;
    target.mCustomLayout = null;
    target.mNonRenew = null;
    target.tips = null;
    target.ladderIncome = null;
    target.detailPannel2 = null;
  }
}
