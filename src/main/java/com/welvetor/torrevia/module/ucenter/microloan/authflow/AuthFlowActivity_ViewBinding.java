/*
 * Binds AuthFlowActivity's R.id.account_flow view into mFlow and clears it on unbind; the
 * one-argument constructor searches the activity's window decor view.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.customview.FlowView;

public class AuthFlowActivity_ViewBinding implements Unbinder {
  private AuthFlowActivity target;

  @UiThread
  public AuthFlowActivity_ViewBinding(AuthFlowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthFlowActivity_ViewBinding(AuthFlowActivity target, View source) {
    this.target = target;

    // Fails with this description if the layout lacks the id or the view is not a FlowView.
    target.mFlow = Utils.findRequiredViewAsType(source, R.id.account_flow, "field 'mFlow'", FlowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFlowActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlow = null;
  }
}
