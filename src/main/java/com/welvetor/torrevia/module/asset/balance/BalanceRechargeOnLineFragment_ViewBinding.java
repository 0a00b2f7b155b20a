/*
 * Connects three views of BalanceRechargeOnLineFragment's layout to its fields by id and clears
 * them again on unbind. The fragment's ButterKnife.bind call in onCreateView reaches this class.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class BalanceRechargeOnLineFragment_ViewBinding implements Unbinder {
  private BalanceRechargeOnLineFragment target;

  @UiThread
  public BalanceRechargeOnLineFragment_ViewBinding(BalanceRechargeOnLineFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated view, naming the field in its
    // message. The typed lookups also cast to the field's class.
    target.mViewRechargeTips = Utils.findRequiredView(source, R.id.layout_recharge_tips, "field 'mViewRechargeTips'");
    target.mRechargeTips = Utils.findRequiredViewAsType(source, R.id.tv_recharge_tips, "field 'mRechargeTips'", TextView.class);
    target.mEditAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEditAmount'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceRechargeOnLineFragment target = this.target;
    // A second unbind is rejected, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRechargeTips = null;
    target.mRechargeTips = null;
    target.mEditAmount = null;
  }
}
