/*
 * Fills CouponsFragment's bound view fields by looking up each id in the given root view and
 * casting it to the field's type where needed. A missing id makes the lookup throw instead of
 * leaving a null field. unbind nulls every field it set and can run only once.
 */
package com.welvetor.torrevia.module.asset.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.customview.LoadMoreListView;
import com.welvetor.torrevia.R;

public class CouponsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; null marks them cleared.
   */
  private CouponsFragment target;

  @UiThread
  public CouponsFragment_ViewBinding(CouponsFragment target, View source) {
    this.target = target;

    target.mCouponListView = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'mCouponListView'", LoadMoreListView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_content, "field 'loadingView'");
    target.mErrorTips = Utils.findRequiredView(source, R.id.layout_placeholder, "field 'mErrorTips'");
    target.mErrorImg = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mErrorImg'", ImageView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mErrorText'", TextView.class);
    target.mBtnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'mBtnDo'", Button.class);
    target.mPlaceHolder = Utils.findRequiredView(source, R.id.view_placeholder, "field 'mPlaceHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind fails fast.
    this.target = null;

    target.mCouponListView = null;
    target.loadingView = null;
    target.mErrorTips = null;
    target.mErrorImg = null;
    target.mErrorText = null;
    target.mBtnDo = null;
    target.mPlaceHolder = null;
  }
}
