/*
 * Links StoreHomeFragment's three view fields to views found by id in the given layout, and sends
 * clicks on the back-to-top view to the fragment's click method through a debouncing listener.
 * unbind undoes this and may run only once.
 */
package com.welvetor.torrevia.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreHomeFragment_ViewBinding implements Unbinder {
  private StoreHomeFragment target;

  private View viewBackTop;

  @UiThread
  public StoreHomeFragment_ViewBinding(final StoreHomeFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_top, "field 'buttonBackTop' and method 'click'");
    target.buttonBackTop = Utils.castView(view, R.id.back_top, "field 'buttonBackTop'", ImageView.class);
    // Kept so that unbind can remove the click listener from the same view.
    viewBackTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreHomeFragment target = this.target;
    // target is cleared below, so a second unbind throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.buttonBackTop = null;

    viewBackTop.setOnClickListener(null);
    viewBackTop = null;
  }
}
