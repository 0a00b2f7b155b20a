/*
 * Wires a FreemallProductAdapter.ViewHolder to the views inside one inflated item layout, and can
 * later detach them. The constructor looks up the two text views, the image view and the bottom
 * spacer by id, and fails if any is absent or of the wrong type. unbind() then nulls those same
 * four fields.
 */
package com.welvetor.torrevia.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class FreemallProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FreemallProductAdapter.ViewHolder target;

  @UiThread
  public FreemallProductAdapter$ViewHolder_ViewBinding(FreemallProductAdapter.ViewHolder target, View source) {
    this.target = target;

    target.prdName = Utils.findRequiredViewAsType(source, R.id.tv_prd_name, "field 'prdName'", TextView.class);
    target.prdDesc = Utils.findRequiredViewAsType(source, R.id.tv_prd_desc, "field 'prdDesc'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.space = Utils.findRequiredView(source, R.id.space_bottom, "field 'space'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FreemallProductAdapter.ViewHolder target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prdName = null;
    target.prdDesc = null;
    target.img = null;
    target.space = null;
  }
}
