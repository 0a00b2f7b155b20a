/*
 * Binds the view fields of a WithdrawDetail instance to views in its layout by resource id, and
 * clears them again. inject must run after the target's layout is in place, and reset sets every
 * bound field back to null.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ChargeStepView;

public class WithdrawDetail$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails the injection; the quoted text names
   * the field for that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.cashmgr.WithdrawDetail target, Object source) {
    target.charge_txt = (TextView) finder.findRequiredView(source, R.id.charge_txt, "field 'charge_txt'");
    target.charge_amount = (TextView) finder.findRequiredView(source, R.id.charge_amount, "field 'charge_amount'");
    target.stepView = (ChargeStepView) finder.findRequiredView(source, R.id.current_charge_step, "field 'stepView'");
    target.charge_step_desp = (TextView) finder.findRequiredView(source, R.id.charge_step_desp, "field 'charge_step_desp'");
    target.withdraw_step_layout = finder.findRequiredView(source, R.id.withdraw_step_layout, "field 'withdraw_step_layout'");
    target.arrival_time_layout = finder.findRequiredView(source, R.id.arrival_time_layout, "field 'arrival_time_layout'");
    target.btn_feedback = (Button) finder.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback'");
  }

  public static void reset(com.welvetor.torrevia.activity.cashmgr.WithdrawDetail target) {
    target.charge_txt = null;
    target.charge_amount = null;
    target.stepView = null;
    target.charge_step_desp = null;
    target.withdraw_step_layout = null;
    target.arrival_time_layout = null;
    target.btn_feedback = null;
  }
}
