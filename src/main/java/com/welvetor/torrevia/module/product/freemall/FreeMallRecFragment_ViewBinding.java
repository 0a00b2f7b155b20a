/*
 * Assigns the fragment's six bound views from its inflated layout and clears them again. The
 * constructor looks up each view by id and assigns it to the matching field, with the placeholder
 * kept as a plain View. unbind nulls every field, and this binding can be cleared only once.
 */
package com.welvetor.torrevia.module.product.freemall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class FreeMallRecFragment_ViewBinding implements Unbinder {
  private FreeMallRecFragment target;

  @UiThread
  public FreeMallRecFragment_ViewBinding(FreeMallRecFragment target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mContentView'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mScrollView'", NestedScrollView.class);
    target.mScrollToTop = Utils.findRequiredViewAsType(source, R.id.iv_scroll_to_top, "field 'mScrollToTop'", ImageView.class);
    // The placeholder is the only view fetched without a type, because its field is declared as a
    // plain View.
    target.mPlaceHolder = Utils.findRequiredView(source, R.id.view_placeholder, "field 'mPlaceHolder'");
    target.mBtnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'mBtnDo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeMallRecFragment target = this.target;
    // Clearing `target` before nulling the fields makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mProgressBar = null;
    target.mScrollView = null;
    target.mScrollToTop = null;
    target.mPlaceHolder = null;
    target.mBtnDo = null;
  }
}
