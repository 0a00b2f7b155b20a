/*
 * ButterKnife binding that finds the recycler_view view and assigns it to the activity's
 * mRecyclerView field. unbind clears that field, and it must be called only once per binding.
 */
package com.welvetor.torrevia.module.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class OrderTypesActivity_ViewBinding implements Unbinder {
  private OrderTypesActivity target;

  @UiThread
  public OrderTypesActivity_ViewBinding(OrderTypesActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderTypesActivity_ViewBinding(OrderTypesActivity target, View source) {
    this.target = target;

    // Throws if no view with that id exists or if it is not a RecyclerView. The quoted text
    // appears in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTypesActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
