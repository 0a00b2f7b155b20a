/*
 * Attaches a GridItemFourAdapter.ViewHolder to the title, subtitle and image views of one inflated
 * grid cell, and requires each id to resolve to a view of the declared type. unbind() clears
 * target first and then those three fields. It throws on a repeat call because target is already
 * null.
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

public class GridItemFourAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridItemFourAdapter.ViewHolder target;

  @UiThread
  public GridItemFourAdapter$ViewHolder_ViewBinding(GridItemFourAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field names are used only in the error message when a lookup fails.
    target.prdTitle = Utils.findRequiredViewAsType(source, R.id.tv_prd_name, "field 'prdTitle'", TextView.class);
    target.prdSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_prd_desc, "field 'prdSubTitle'", TextView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridItemFourAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prdTitle = null;
    target.prdSubTitle = null;
    target.imgView = null;
  }
}
