/*
 * Binds IncomePrdListActivity's scrollable layout, roll pager, indicator and view pager to views
 * in its window, and nulls them on unbind(). Both constructors end in the two-argument form, and
 * unbind() may run only once per binding.
 */
package com.welvetor.torrevia.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.scrollablelayout.ScrollableLayout;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.IndicateView;

public class IncomePrdListActivity_ViewBinding implements Unbinder {
  private IncomePrdListActivity target;

  @UiThread
  public IncomePrdListActivity_ViewBinding(IncomePrdListActivity target) {
    // The decor view covers the whole window, so lookups succeed only after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomePrdListActivity_ViewBinding(IncomePrdListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class; the quoted
    // text names the field in that error.
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.adslideview_income, "field 'mRollPagerView'", RollPagerView.class);
    target.mIndicateView = Utils.findRequiredViewAsType(source, R.id.indicate_view, "field 'mIndicateView'", IndicateView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomePrdListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollableLayout = null;
    target.mRollPagerView = null;
    target.mIndicateView = null;
    target.mViewPager = null;
  }
}
