/*
 * Binds MyCouponsActivity's indicator and view pager by looking up their ids in a root view. The
 * one-argument constructor uses the activity window's decor view as that root. A missing id makes
 * the lookup throw. unbind nulls both fields and throws if it is called a second time.
 */
package com.welvetor.torrevia.module.asset.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.IndicateView;

public class MyCouponsActivity_ViewBinding implements Unbinder {
  private MyCouponsActivity target;

  @UiThread
  public MyCouponsActivity_ViewBinding(MyCouponsActivity target) {
    // The decor view holds the whole window, so both ids are found anywhere in the activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCouponsActivity_ViewBinding(MyCouponsActivity target, View source) {
    this.target = target;

    target.mIndicateView = Utils.findRequiredViewAsType(source, R.id.indicate_view, "field 'mIndicateView'", IndicateView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponsActivity target = this.target;
    // Repeat unbinding is refused, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicateView = null;
    target.mViewPager = null;
  }
}
