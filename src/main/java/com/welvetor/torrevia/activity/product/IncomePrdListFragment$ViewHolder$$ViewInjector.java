/*
 * Binds one list row's seven views onto an IncomePrdListFragment.ViewHolder and clears them again.
 * The seven views include the purchase-count MagicTextView. The holder's constructor calls
 * ButterKnife.inject, which reaches this inject method, and reset nulls exactly the fields that
 * inject set.
 */
package com.welvetor.torrevia.activity.product;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class IncomePrdListFragment$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a row layout missing any of these ids fails when the holder is
   * built. Note that txtReturnRate is bound to the id txt_annualized_return_date, not to an id
   * named after the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.product.IncomePrdListFragment.ViewHolder target, Object source) {
    target.txtPrdName = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_prd_name, "field 'txtPrdName'");
    target.txtReturnRate = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_annualized_return_date, "field 'txtReturnRate'");
    target.extraDesc = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_extra_desc, "field 'extraDesc'");
    target.txtPrdDesc = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_prd_desc, "field 'txtPrdDesc'");
    target.txtSellingPoint = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_selling_point, "field 'txtSellingPoint'");
    target.txtPersonNum = (com.torrevia.core.ui.textview.MagicTextView) finder.findRequiredView(source, R.id.purchase_total, "field 'txtPersonNum'");
    target.txtLablePrdDesc = (android.widget.TextView) finder.findRequiredView(source, R.id.lable_prd_desc, "field 'txtLablePrdDesc'");
  }

  public static void reset(com.welvetor.torrevia.activity.product.IncomePrdListFragment.ViewHolder target) {
    target.txtPrdName = null;
    target.txtReturnRate = null;
    target.extraDesc = null;
    target.txtPrdDesc = null;
    target.txtSellingPoint = null;
    target.txtPersonNum = null;
    target.txtLablePrdDesc = null;
  }
}
