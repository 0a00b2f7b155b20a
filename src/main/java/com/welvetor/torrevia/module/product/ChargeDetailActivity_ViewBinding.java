/*
 * Binds ChargeDetailActivity's view fields to views found by id in its layout, and clears them
 * again. The one-argument constructor hands off to the two-argument one, which fills all eight
 * fields. unbind() nulls those fields and drops the activity, so a binding can be unbound only
 * once.
 */
package com.welvetor.torrevia.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ChargeStepView;

public class ChargeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound: set by the constructor and nulled by unbind(), which treats null as the
   * already-unbound marker.
   */
  private ChargeDetailActivity target;

  @UiThread
  public ChargeDetailActivity_ViewBinding(ChargeDetailActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeDetailActivity_ViewBinding(ChargeDetailActivity target, View source) {
    this.target = target;

    target.charge_txt = Utils.findRequiredViewAsType(source, R.id.charge_txt, "field 'charge_txt'", TextView.class);
    target.charge_amount = Utils.findRequiredViewAsType(source, R.id.charge_amount, "field 'charge_amount'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.current_charge_step, "field 'stepView'", ChargeStepView.class);
    target.charge_step_desp = Utils.findRequiredViewAsType(source, R.id.charge_step_desp, "field 'charge_step_desp'", TextView.class);
    target.arrival_time_layout = Utils.findRequiredView(source, R.id.arrival_time_layout, "field 'arrival_time_layout'");
    target.charge_layout = Utils.findRequiredView(source, R.id.charge_layout, "field 'charge_layout'");
    target.btn_feedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btn_feedback'", Button.class);
    target.more_link = Utils.findRequiredViewAsType(source, R.id.more_link, "field 'more_link'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeDetailActivity target = this.target;
    // A second call finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.charge_txt = null;
    target.charge_amount = null;
    target.stepView = null;
    target.charge_step_desp = null;
    target.arrival_time_layout = null;
    target.charge_layout = null;
    target.btn_feedback = null;
    target.more_link = null;
  }
}
