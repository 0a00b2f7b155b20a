/*
 * Fills the five TextView fields of a reclaim-plan row holder from a row view, and clears them in
 * reset. ReclaimPlanActivity.ViewHolder calls inject from its constructor, so every row layout it
 * is given must contain tv_value1 through tv_value5.
 */
package com.welvetor.torrevia.activity.loan;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ReclaimPlanActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.loan.ReclaimPlanActivity.ViewHolder target, Object source) {
    target.value1 = (TextView) finder.findRequiredView(source, R.id.tv_value1, "field 'value1'");
    target.value2 = (TextView) finder.findRequiredView(source, R.id.tv_value2, "field 'value2'");
    target.value3 = (TextView) finder.findRequiredView(source, R.id.tv_value3, "field 'value3'");
    target.value4 = (TextView) finder.findRequiredView(source, R.id.tv_value4, "field 'value4'");
    target.value5 = (TextView) finder.findRequiredView(source, R.id.tv_value5, "field 'value5'");
  }

  /**
   * Sets the fields back to null so the holder no longer refers to the row's views.
   */
  public static void reset(com.welvetor.torrevia.activity.loan.ReclaimPlanActivity.ViewHolder target) {
    target.value1 = null;
    target.value2 = null;
    target.value3 = null;
    target.value4 = null;
    target.value5 = null;
  }
}
