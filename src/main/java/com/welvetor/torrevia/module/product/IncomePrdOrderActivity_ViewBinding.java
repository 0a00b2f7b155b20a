/*
 * Binds the order screen of IncomePrdOrderActivity: rate and description texts, coupon and balance
 * rows, the amount entry, the order button, the scale view, and the countdown and income labels
 * are each looked up by id and stored in the activity's fields. The one-argument constructor hands
 * the window's decor view to the two-argument one, which performs every lookup in sequence.
 * unbind() then nulls the same set of fields and forgets the activity. A binding is single-use:
 * once unbound, a second unbind() throws, and the activity must be rebound to fill its fields
 * again.
 */
package com.welvetor.torrevia.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.customview.ScaleView;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CommonQuestionLayout;
import com.welvetor.torrevia.ui.view.CountdownLayout;

public class IncomePrdOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is non-null from construction until unbind(), which
   * relies on that to detect a repeat call.
   */
  private IncomePrdOrderActivity target;

  @UiThread
  public IncomePrdOrderActivity_ViewBinding(IncomePrdOrderActivity target) {
    // Using the decor view means every id is searched across the whole window, so setContentView
    // must have run before this constructor, or the first missing id throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomePrdOrderActivity_ViewBinding(IncomePrdOrderActivity target, View source) {
    this.target = target;

    // Lookups run in order and the first failure throws, leaving the fields before it already
    // assigned and the rest untouched.
    target.txtYearRate = Utils.findRequiredViewAsType(source, R.id.txt_year_rate, "field 'txtYearRate'", TextView.class);
    target.txtPrdDesc = Utils.findRequiredViewAsType(source, R.id.txt_prd_desc, "field 'txtPrdDesc'", TextView.class);
    target.tagPanel = Utils.findRequiredViewAsType(source, R.id.tag_panel, "field 'tagPanel'", LinearLayout.class);
    target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txt_notification, "field 'txtNotification'", TextView.class);
    target.txtDeadline = Utils.findRequiredViewAsType(source, R.id.txt_deadline, "field 'txtDeadline'", TextView.class);
    target.txtCouponName = Utils.findRequiredViewAsType(source, R.id.txt_coupon_name, "field 'txtCouponName'", TextView.class);
    // txtAmount reads final_pay_amount, not an id named after the field; the same holds for
    // several fields below (useBalanceSwitch, couponLayout, balanceLayout, balanceInUse), so
    // layout renames must follow the ids, not the field names.
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.final_pay_amount, "field 'txtAmount'", TextView.class);
    target.txtPurchaseItem = Utils.findRequiredViewAsType(source, R.id.txt_purchase_item, "field 'txtPurchaseItem'", TextView.class);
    // The class checked here is the imported com.torrevia.core.ui.customview.Switch, so the layout
    // must declare that class or the type check fails.
    target.useBalanceSwitch = Utils.findRequiredViewAsType(source, R.id.switch_use_balance, "field 'useBalanceSwitch'", Switch.class);
    target.amountEdit = Utils.findRequiredViewAsType(source, R.id.edit_amount, "field 'amountEdit'", EditText.class);
    target.makeOrderBtn = Utils.findRequiredViewAsType(source, R.id.btn_make_order, "field 'makeOrderBtn'", Button.class);
    target.prdDescFooter = Utils.findRequiredViewAsType(source, R.id.prd_desc_footer, "field 'prdDescFooter'", ImageView.class);
    // Plain-View lookups like this one skip the class check, so these fields accept whatever
    // widget the layout places under the id.
    target.prdDescFooterLayout = Utils.findRequiredView(source, R.id.layout_prd_desc_footer, "field 'prdDescFooterLayout'");
    target.prdDescLayout = Utils.findRequiredView(source, R.id.layout_prd_desc, "field 'prdDescLayout'");
    target.prdDescContent = Utils.findRequiredViewAsType(source, R.id.layout_prd_desc_content, "field 'prdDescContent'", LinearLayout.class);
    target.notificationLayout = Utils.findRequiredViewAsType(source, R.id.layout_notification, "field 'notificationLayout'", RelativeLayout.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.linear_bonus, "field 'couponLayout'", RelativeLayout.class);
    target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.linear_balance, "field 'balanceLayout'", RelativeLayout.class);
    target.appendCachLayout = Utils.findRequiredViewAsType(source, R.id.linear_append_cash, "field 'appendCachLayout'", LinearLayout.class);
    target.balance_amount = Utils.findRequiredViewAsType(source, R.id.balance_amount, "field 'balance_amount'", TextView.class);
    target.balanceInUse = Utils.findRequiredViewAsType(source, R.id.txt_balance_status, "field 'balanceInUse'", TextView.class);
    target.mCommonQuestionLayout = Utils.findRequiredViewAsType(source, R.id.layout_common_question, "field 'mCommonQuestionLayout'", CommonQuestionLayout.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scaleview, "field 'mScaleView'", ScaleView.class);
    // mCountdownLayout and mLayoutCountdown are distinct: the first is the typed CountdownLayout
    // at count_down_layout, the second a plain View at layout_count_down.
    target.mCountdownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'mCountdownLayout'", CountdownLayout.class);
    target.mLayoutCountdown = Utils.findRequiredView(source, R.id.layout_count_down, "field 'mLayoutCountdown'");
    target.mIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mIncome'", TextView.class);
    target.mAddBonus = Utils.findRequiredViewAsType(source, R.id.tv_add_bonus, "field 'mAddBonus'", TextView.class);
    target.mBankIncome = Utils.findRequiredViewAsType(source, R.id.tv_bank_income, "field 'mBankIncome'", TextView.class);
    target.incomeCycleLayout = Utils.findRequiredView(source, R.id.layout_income_cycle_bg, "field 'incomeCycleLayout'");
    target.incomeCalculator = Utils.findRequiredViewAsType(source, R.id.tv_income_calculator, "field 'incomeCalculator'", TextView.class);
    target.expireOpsLayout = Utils.findRequiredView(source, R.id.layout_expire_ops, "field 'expireOpsLayout'");
    target.expiredOpsTxt = Utils.findRequiredViewAsType(source, R.id.tv_expired_ops, "field 'expiredOpsTxt'", TextView.class);
    target.returnTypeDesc = Utils.findRequiredViewAsType(source, R.id.tv_return_type_desc, "field 'returnTypeDesc'", TextView.class);
    target.originAmount = Utils.findRequiredViewAsType(source, R.id.tv_origin_amount, "field 'originAmount'", TextView.class);
    target.highestIncome = Utils.findRequiredViewAsType(source, R.id.tv_highest_income, "field 'highestIncome'", TextView.class);
    target.makeOrderView = Utils.findRequiredView(source, R.id.view_make_order, "field 'makeOrderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomePrdOrderActivity target = this.target;
    // A null target means this binding was already cleared; throwing here keeps a double unbind
    // from passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first marks the binding as spent; the local copy is used for
    // the field resets below.
    this.target = null;

    // The resets mirror the bind list one for one, so a field added to the constructor needs a
    // matching null here or the activity keeps holding that view after unbinding.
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
