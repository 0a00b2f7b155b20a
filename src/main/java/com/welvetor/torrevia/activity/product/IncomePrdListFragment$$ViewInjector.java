/*
 * Binds the fragment's product list, progress bar and refresh tip to views found in the given
 * source. The reset method nulls the same three fields that inject fills.
 */
package com.welvetor.torrevia.activity.product;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class IncomePrdListFragment$$ViewInjector {
  /**
   * Each lookup is required. A layout that lacks one of these ids fails at injection, and the
   * quoted field name appears in the failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.product.IncomePrdListFragment target, Object source) {
    target.mPrdList = (android.widget.ListView) finder.findRequiredView(source, R.id.prdList, "field 'mPrdList'");
    target.mProgressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mRefreshTip = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_refresh_tip, "field 'mRefreshTip'");
  }

  public static void reset(com.welvetor.torrevia.activity.product.IncomePrdListFragment target) {
    target.mPrdList = null;
    target.mProgressBar = null;
    target.mRefreshTip = null;
  }
}
