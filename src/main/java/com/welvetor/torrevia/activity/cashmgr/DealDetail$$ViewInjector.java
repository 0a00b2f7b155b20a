/*
 * Binds the three view fields of DealDetail to views found by id in the given source, and reset
 * clears them. Each lookup is required, so a layout lacking one of these ids fails at inject time,
 * naming the field in quotes.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.torrevia.core.ui.customview.AutoLoadMoreListView;

public class DealDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.cashmgr.DealDetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_log, "field 'logDetailView'");
    target.logDetailView = (AutoLoadMoreListView) view;
    view = finder.findRequiredView(source, R.id.ll_empty_view, "field 'llEmptyView'");
    target.llEmptyView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_layer, "field 'mViewShadow'");
    target.mViewShadow = view;
  }

  /**
   * Nulls the same three fields, so the activity stops holding the views after they are unbound.
   */
  public static void reset(com.welvetor.torrevia.activity.cashmgr.DealDetail target) {
    target.logDetailView = null;
    target.llEmptyView = null;
    target.mViewShadow = null;
  }
}
