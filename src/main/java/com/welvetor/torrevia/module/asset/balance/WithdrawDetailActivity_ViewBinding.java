/*
 * Fills the views of the withdrawal-detail screen into a WithdrawDetailActivity, including a
 * ChargeStepView and two plain layouts, and clears them on unbind(). Binding reads from the decor
 * view or a given root, and unbinding may happen only once.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ChargeStepView;

public class WithdrawDetailActivity_ViewBinding implements Unbinder {
  private WithdrawDetailActivity target;

  @UiThread
  public WithdrawDetailActivity_ViewBinding(WithdrawDetailActivity target) {
    // Needs the content view to be set already, since the decor view is the root searched by the
    // constructor below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawDetailActivity_ViewBinding(WithdrawDetailActivity target, View source) {
    this.target = target;

    target.charge_txt = Utils.findRequiredViewAsType(source, R.id.charge_txt, "field 'charge_txt'", TextView.class);
    target.charge_amount = Utils.findRequiredViewAsType(source, R.id.charge_amount, "field 'charge_amount'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.current_charge_step, "field 'stepView'", ChargeStepView.class);
    target.charge_step_desp = Utils.findRequiredViewAsType(source, R.id.charge_step_desp, "field 'charge_step_desp'", TextView.class);
    // These two layouts are bound as plain View, so only View methods such as visibility changes
    // are available without a cast.
    target.withdraw_step_layout = Utils.findRequiredView(source, R.id.withdraw_step_layout, "field 'withdraw_step_layout'");
    target.arrival_time_layout = Utils.findRequiredView(source, R.id.arrival_time_layout, "field 'arrival_time_layout'");
    target.btn_feedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btn_feedback'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means any later unbind() call fails on the check above.
    this.target = null;

    target.charge_txt = null;
    target.charge_amount = null;
    target.stepView = null;
    target.charge_step_desp = null;
    target.withdraw_step_layout = null;
    target.arrival_time_layout = null;
    target.btn_feedback = null;
  }
}
