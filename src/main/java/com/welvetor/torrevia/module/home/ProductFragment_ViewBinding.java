/*
 * Connects a ProductFragment to four views of its layout and releases them again. The constructor
 * looks each id up in source and assigns it to the fragment, and unbind, allowed once, nulls those
 * same fields.
 */
package com.welvetor.torrevia.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source, and the typed ones
    // also throw if the view has another class.
    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'mContainerView'", LinearLayout.class);
    target.bottomTips = Utils.findRequiredViewAsType(source, R.id.tips_bottom, "field 'bottomTips'", TextView.class);
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    // target doubles as the bound flag, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerView = null;
    target.bottomTips = null;
    target.view_bottom = null;
    target.mSmartRefreshLayout = null;
  }
}
