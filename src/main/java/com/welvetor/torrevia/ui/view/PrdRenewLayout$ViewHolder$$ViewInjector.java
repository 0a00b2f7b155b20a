/*
 * Binds the four text views of one renew list row into a PrdRenewLayout.ViewHolder by resource id,
 * and clears them again. inject must run before the holder's fields are read, and reset drops the
 * references.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class PrdRenewLayout$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a row layout missing one of these ids fails here. The
   * description string names the field it was meant for.
   */
  public static void inject(ButterKnife.Finder finder, final PrdRenewLayout.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'desc'");
    target.desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.success_desc, "field 'successDesc'");
    target.successDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'endDate'");
    target.endDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_income_desc, "field 'incomeDesc'");
    target.incomeDesc = (TextView) view;
  }

  public static void reset(PrdRenewLayout.ViewHolder target) {
    target.desc = null;
    target.successDesc = null;
    target.endDate = null;
    target.incomeDesc = null;
  }
}
