/*
 * Binds the eight view fields of ChargeDetail to views looked up by resource id, and sets them
 * back to null. ChargeDetail calls ButterKnife.inject only after
 * setContentView(R.layout.activity_charge_detail), because findRequiredView fails when an id is
 * not in the current layout. reset clears the same eight fields, so the activity keeps no
 * references to its views.
 */
package com.welvetor.torrevia.activity.mine;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ChargeDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.mine.ChargeDetail target, Object source) {
    target.charge_txt = (android.widget.TextView) finder.findRequiredView(source, R.id.charge_txt, "field 'charge_txt'");
    target.charge_amount = (android.widget.TextView) finder.findRequiredView(source, R.id.charge_amount, "field 'charge_amount'");
    // The field name stepView differs from its id, current_charge_step; the quoted string is only
    // used in the error message when the view is missing.
    target.stepView = (com.welvetor.torrevia.ui.view.ChargeStepView) finder.findRequiredView(source, R.id.current_charge_step, "field 'stepView'");
    target.charge_step_desp = (android.widget.TextView) finder.findRequiredView(source, R.id.charge_step_desp, "field 'charge_step_desp'");
    target.arrival_time_layout = (android.view.View) finder.findRequiredView(source, R.id.arrival_time_layout, "field 'arrival_time_layout'");
    target.charge_layout = (android.view.View) finder.findRequiredView(source, R.id.charge_layout, "field 'charge_layout'");
    target.btn_feedback = (android.widget.Button) finder.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback'");
    target.more_link = (android.widget.TextView) finder.findRequiredView(source, R.id.more_link, "field 'more_link'");
  }

  public static void reset(com.welvetor.torrevia.activity.mine.ChargeDetail target) {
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
