/*
 * Looks up ten views in the activity's view tree by resource id and stores them in the target
 * activity's fields, then clears those fields again in unbind. The one-argument constructor
 * searches from the window's decor view, so the layout must already be set on the activity when it
 * runs. Every lookup is required: Butterknife's Utils throws if an id is absent or the view has
 * the wrong type. One binding serves a single bind-unbind cycle.
 */
package com.welvetor.torrevia.module.trusteeship.pa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class AuthorizationSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; unbind sets it to null, which marks the binding as
   * spent.
   */
  private AuthorizationSettingActivity target;

  @UiThread
  public AuthorizationSettingActivity_ViewBinding(AuthorizationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationSettingActivity_ViewBinding(AuthorizationSettingActivity target, View source) {
    this.target = target;

    target.mTvAutoTender = Utils.findRequiredViewAsType(source, R.id.tv_auto_tender, "field 'mTvAutoTender'", TextView.class);
    target.mTvAutoPay = Utils.findRequiredViewAsType(source, R.id.tv_auto_pay, "field 'mTvAutoPay'", TextView.class);
    target.mTvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'mTvTimeStart'", TextView.class);
    target.mTvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'mTvTimeEnd'", TextView.class);
    target.mEtAmountStart = Utils.findRequiredViewAsType(source, R.id.et_amount_start, "field 'mEtAmountStart'", EditText.class);
    target.mEtAmountEnd = Utils.findRequiredViewAsType(source, R.id.et_amount_end, "field 'mEtAmountEnd'", EditText.class);
    // Bound as a plain View with no type check, unlike the other fields, so any view type under
    // that id is accepted.
    target.mLayoutCancelAuthorization = Utils.findRequiredView(source, R.id.layout_cancel_authorization, "field 'mLayoutCancelAuthorization'");
    target.mBtnSubmitAuthorization = Utils.findRequiredViewAsType(source, R.id.btn_submit_authorization, "field 'mBtnSubmitAuthorization'", Button.class);
    target.mBtnChangeAuthorization = Utils.findRequiredViewAsType(source, R.id.btn_change_authorization, "field 'mBtnChangeAuthorization'", Button.class);
    target.mBtnCancelAuthorization = Utils.findRequiredViewAsType(source, R.id.btn_cancel_authorization, "field 'mBtnCancelAuthorization'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationSettingActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAutoTender = null;
    target.mTvAutoPay = null;
    target.mTvTimeStart = null;
    target.mTvTimeEnd = null;
    target.mEtAmountStart = null;
    target.mEtAmountEnd = null;
    target.mLayoutCancelAuthorization = null;
    target.mBtnSubmitAuthorization = null;
    target.mBtnChangeAuthorization = null;
    target.mBtnCancelAuthorization = null;
  }
}
