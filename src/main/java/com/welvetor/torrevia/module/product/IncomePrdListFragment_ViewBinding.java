/*
 * Binds IncomePrdListFragment's list, progress bar, placeholder and action button to views under
 * the fragment's root, and nulls them on unbind(). Only the two-argument constructor exists, so
 * the caller supplies the inflated root view as source, and unbind() can be called once.
 */
package com.welvetor.torrevia.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class IncomePrdListFragment_ViewBinding implements Unbinder {
  private IncomePrdListFragment target;

  @UiThread
  public IncomePrdListFragment_ViewBinding(IncomePrdListFragment target, View source) {
    this.target = target;

    target.mPrdList = Utils.findRequiredViewAsType(source, R.id.prdList, "field 'mPrdList'", ListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // mPlaceHolder is fetched as a plain View with no type check, so any view type under
    // view_placeholder is accepted.
    target.mPlaceHolder = Utils.findRequiredView(source, R.id.view_placeholder, "field 'mPlaceHolder'");
    target.mBtnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'mBtnDo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomePrdListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrdList = null;
    target.mProgressBar = null;
    target.mPlaceHolder = null;
    target.mBtnDo = null;
  }
}
