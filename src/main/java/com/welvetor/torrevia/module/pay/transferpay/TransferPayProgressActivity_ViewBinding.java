/*
 * Binds the two step-tip labels and the done button of TransferPayProgressActivity by id, under
 * either the window's decor view or a supplied root, and clears them again in unbind.
 */
package com.welvetor.torrevia.module.pay.transferpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class TransferPayProgressActivity_ViewBinding implements Unbinder {
  private TransferPayProgressActivity target;

  @UiThread
  public TransferPayProgressActivity_ViewBinding(TransferPayProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferPayProgressActivity_ViewBinding(TransferPayProgressActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or its view is not the expected TextView or
    // Button type.
    target.mStepTwoTips = Utils.findRequiredViewAsType(source, R.id.tv_step_two_tips, "field 'mStepTwoTips'", TextView.class);
    target.mStepThreeTips = Utils.findRequiredViewAsType(source, R.id.tv_step_three_tips, "field 'mStepThreeTips'", TextView.class);
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mBtnDone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferPayProgressActivity target = this.target;
    // unbind is single-use: the cleared target makes any later call throw IllegalStateException,
    // and the activity's three fields are null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepTwoTips = null;
    target.mStepThreeTips = null;
    target.mBtnDone = null;
  }
}
