/*
 * Wires ScannerPreActivity's view fields to views found by id under a root view, and clears them
 * again in unbind. Each lookup is a required one, so the constructor fails if any listed id is
 * missing from the layout or has the wrong type. The binding keeps its target until unbind, which
 * must be called at most once.
 */
package com.welvetor.torrevia.module.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ScannerPreActivity_ViewBinding implements Unbinder {
  private ScannerPreActivity target;

  @UiThread
  public ScannerPreActivity_ViewBinding(ScannerPreActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerPreActivity_ViewBinding(ScannerPreActivity target, View source) {
    this.target = target;

    target.mViewScannerPre = Utils.findRequiredView(source, R.id.layout_go_to_scanner, "field 'mViewScannerPre'");
    target.mTxtPCUrl = Utils.findRequiredViewAsType(source, R.id.tv_show_pc_url, "field 'mTxtPCUrl'", TextView.class);
    target.mTxtPayLimit = Utils.findRequiredViewAsType(source, R.id.tv_pc_pay_limit, "field 'mTxtPayLimit'", TextView.class);
    target.mTxtPayDetail = Utils.findRequiredViewAsType(source, R.id.tv_show_pc_pay_detail, "field 'mTxtPayDetail'", TextView.class);
    target.mBtnScanner = Utils.findRequiredViewAsType(source, R.id.scanner_btn, "field 'mBtnScanner'", Button.class);
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScannerPreActivity target = this.target;
    // A second unbind throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewScannerPre = null;
    target.mTxtPCUrl = null;
    target.mTxtPayLimit = null;
    target.mTxtPayDetail = null;
    target.mBtnScanner = null;
    target.mViewStub = null;
  }
}
