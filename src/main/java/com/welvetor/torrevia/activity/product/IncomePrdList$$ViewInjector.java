/*
 * Binds the four injected view fields of IncomePrdList to views found by id in the given source,
 * and clears them again. inject looks up each id with findRequiredView, which fails with the
 * quoted field name if the view is absent, then casts the view to the field's type. reset sets the
 * same four fields back to null so the activity no longer holds the views.
 */
package com.welvetor.torrevia.activity.product;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.IndicateView;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.scrollablelayout.ScrollableLayout;

public class IncomePrdList$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final IncomePrdList target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'mScrollableLayout'");
    target.mScrollableLayout = (ScrollableLayout) view;
    view = finder.findRequiredView(source, R.id.adslideview_income, "field 'mRollPagerView'");
    target.mRollPagerView = (RollPagerView) view;
    view = finder.findRequiredView(source, R.id.indicate_view, "field 'mIndicateView'");
    target.mIndicateView = (IndicateView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(IncomePrdList target) {
    target.mScrollableLayout = null;
    target.mRollPagerView = null;
    target.mIndicateView = null;
    target.mViewPager = null;
  }
}
