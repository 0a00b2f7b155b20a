/*
 * ButterKnife binding that assigns the tab indicator and view pager of the recharge home screen to
 * the activity's fields and clears both on unbind.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.IndicateView;

public class BalanceRechargeHomeActivity_ViewBinding implements Unbinder {
  private BalanceRechargeHomeActivity target;

  @UiThread
  public BalanceRechargeHomeActivity_ViewBinding(BalanceRechargeHomeActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceRechargeHomeActivity_ViewBinding(BalanceRechargeHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain both tab and viewpager.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", IndicateView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceRechargeHomeActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear fields that may already have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
  }
}
