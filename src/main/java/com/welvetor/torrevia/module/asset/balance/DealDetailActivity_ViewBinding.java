/*
 * Looks up the deal-detail screen's auto-loading list, its empty-state layout and its shadow layer
 * in the activity's view tree and stores them in the DealDetailActivity. unbind() clears all three
 * fields once and throws on any later call.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.customview.AutoLoadMoreListView;
import com.welvetor.torrevia.R;

public class DealDetailActivity_ViewBinding implements Unbinder {
  private DealDetailActivity target;

  @UiThread
  public DealDetailActivity_ViewBinding(DealDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealDetailActivity_ViewBinding(DealDetailActivity target, View source) {
    this.target = target;

    // The list is bound as AutoLoadMoreListView, so the cast fails at bind time, not at first use,
    // if the layout holds another view type.
    target.logDetailView = Utils.findRequiredViewAsType(source, R.id.balance_log, "field 'logDetailView'", AutoLoadMoreListView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.mViewShadow = Utils.findRequiredView(source, R.id.ll_layer, "field 'mViewShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DealDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logDetailView = null;
    target.llEmptyView = null;
    target.mViewShadow = null;
  }
}
