/*
 * Binds the views of an IncomePrdOrder screen to its fields, and later releases them, through
 * ButterKnife's Finder. inject looks up each view by resource id in the given source and casts it
 * to the field's type. reset sets the same 36 fields back to null. inject has to run once the
 * views exist in the source, and any of these fields read after reset gives null.
 */
package com.welvetor.torrevia.activity.product;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;
import com.welvetor.torrevia.ui.view.CountdownLayout;
import com.torrevia.core.ui.customview.ScaleView;
import com.torrevia.core.ui.customview.Switch;

public class IncomePrdOrder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id stops binding with an exception
   * whose message carries the field text given as the third argument. Views bound before the
   * failing lookup stay assigned. The cast after a lookup throws ClassCastException if the layout
   * puts a different view type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final IncomePrdOrder target, Object source) {
    target.txtYearRate = (TextView) finder.findRequiredView(source, R.id.txt_year_rate, "field 'txtYearRate'");
    target.txtPrdDesc = (TextView) finder.findRequiredView(source, R.id.txt_prd_desc, "field 'txtPrdDesc'");
    target.tagPanel = (LinearLayout) finder.findRequiredView(source, R.id.tag_panel, "field 'tagPanel'");
    target.txtNotification = (TextView) finder.findRequiredView(source, R.id.txt_notification, "field 'txtNotification'");
    target.txtDeadline = (TextView) finder.findRequiredView(source, R.id.txt_deadline, "field 'txtDeadline'");
    target.txtCouponName = (TextView) finder.findRequiredView(source, R.id.txt_coupon_name, "field 'txtCouponName'");
    // The resource id does not follow the field name here: txtAmount is filled from
    // final_pay_amount, so search layouts by id rather than by field name.
    target.txtAmount = (TextView) finder.findRequiredView(source, R.id.final_pay_amount, "field 'txtAmount'");
    target.txtPurchaseItem = (TextView) finder.findRequiredView(source, R.id.txt_purchase_item, "field 'txtPurchaseItem'");
    // Switch here is the custom type imported from the core package, not the platform widget, so
    // the element under switch_use_balance must be that class or the cast fails.
    target.useBalanceSwitch = (Switch) finder.findRequiredView(source, R.id.switch_use_balance, "field 'useBalanceSwitch'");
    target.amountEdit = (EditText) finder.findRequiredView(source, R.id.edit_amount, "field 'amountEdit'");
    target.makeOrderBtn = (Button) finder.findRequiredView(source, R.id.btn_make_order, "field 'makeOrderBtn'");
    target.prdDescFooter = (ImageView) finder.findRequiredView(source, R.id.prd_desc_footer, "field 'prdDescFooter'");
    // This field and the other uncast lookups are assigned without a cast, so they accept whatever
    // view type the layout holds under that id.
    target.prdDescFooterLayout = finder.findRequiredView(source, R.id.layout_prd_desc_footer, "field 'prdDescFooterLayout'");
    target.prdDescLayout = finder.findRequiredView(source, R.id.layout_prd_desc, "field 'prdDescLayout'");
    target.prdDescContent = (LinearLayout) finder.findRequiredView(source, R.id.layout_prd_desc_content, "field 'prdDescContent'");
    target.notificationLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_notification, "field 'notificationLayout'");
    // couponLayout and balanceLayout come from ids named linear_bonus and linear_balance but are
    // cast to RelativeLayout, so the layout must declare those ids as RelativeLayout or a
    // subclass.
    target.couponLayout = (RelativeLayout) finder.findRequiredView(source, R.id.linear_bonus, "field 'couponLayout'");
    target.balanceLayout = (RelativeLayout) finder.findRequiredView(source, R.id.linear_balance, "field 'balanceLayout'");
    target.appendCachLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_append_cash, "field 'appendCachLayout'");
    target.balance_amount = (TextView) finder.findRequiredView(source, R.id.balance_amount, "field 'balance_amount'");
    target.balanceInUse = (TextView) finder.findRequiredView(source, R.id.txt_balance_status, "field 'balanceInUse'");
    target.mCommonQuestionLayout = (CommonQuestionLayout) finder.findRequiredView(source, R.id.layout_common_question, "field 'mCommonQuestionLayout'");
    target.mScaleView = (ScaleView) finder.findRequiredView(source, R.id.scaleview, "field 'mScaleView'");
    target.mCountdownLayout = (CountdownLayout) finder.findRequiredView(source, R.id.count_down_layout, "field 'mCountdownLayout'");
    target.mLayoutCountdown = finder.findRequiredView(source, R.id.layout_count_down, "field 'mLayoutCountdown'");
    target.mIncome = (TextView) finder.findRequiredView(source, R.id.tv_income, "field 'mIncome'");
    target.mAddBonus = (TextView) finder.findRequiredView(source, R.id.tv_add_bonus, "field 'mAddBonus'");
    target.mBankIncome = (TextView) finder.findRequiredView(source, R.id.tv_bank_income, "field 'mBankIncome'");
    target.incomeCycleLayout = finder.findRequiredView(source, R.id.layout_income_cycle_bg, "field 'incomeCycleLayout'");
    target.incomeCalculator = (TextView) finder.findRequiredView(source, R.id.tv_income_calculator, "field 'incomeCalculator'");
    target.expireOpsLayout = finder.findRequiredView(source, R.id.layout_expire_ops, "field 'expireOpsLayout'");
    target.expiredOpsTxt = (TextView) finder.findRequiredView(source, R.id.tv_expired_ops, "field 'expiredOpsTxt'");
    target.returnTypeDesc = (TextView) finder.findRequiredView(source, R.id.tv_return_type_desc, "field 'returnTypeDesc'");
    target.originAmount = (TextView) finder.findRequiredView(source, R.id.tv_origin_amount, "field 'originAmount'");
    target.highestIncome = (TextView) finder.findRequiredView(source, R.id.tv_highest_income, "field 'highestIncome'");
    target.makeOrderView = finder.findRequiredView(source, R.id.view_make_order, "field 'makeOrderView'");
  }

  /**
   * Clears every field that inject sets, in the same order, so the target holds no view references
   * afterwards. A field added to inject needs a matching line here or it keeps its view.
   */
  public static void reset(IncomePrdOrder target) {
    target.txtYearRate = null;
    target.txtPrdDesc = null;
    target.tagPanel = null;
    target.txtNotification = null;
    target.txtDeadline = null;
    target.txtCouponName = null;
    target.txtAmount = null;
    target.txtPurchaseItem = null;
    target.useBalanceSwitch = null;
    target.amountEdit = null;
    target.makeOrderBtn = null;
    target.prdDescFooter = null;
    target.prdDescFooterLayout = null;
    target.prdDescLayout = null;
    target.prdDescContent = null;
    target.notificationLayout = null;
    target.couponLayout = null;
    target.balanceLayout = null;
    target.appendCachLayout = null;
    target.balance_amount = null;
    target.balanceInUse = null;
    target.mCommonQuestionLayout = null;
    target.mScaleView = null;
    target.mCountdownLayout = null;
    target.mLayoutCountdown = null;
    target.mIncome = null;
    target.mAddBonus = null;
    target.mBankIncome = null;
    target.incomeCycleLayout = null;
    target.incomeCalculator = null;
    target.expireOpsLayout = null;
    target.expiredOpsTxt = null;
    target.returnTypeDesc = null;
    target.originAmount = null;
    target.highestIncome = null;
    target.makeOrderView = null;
  }
}
