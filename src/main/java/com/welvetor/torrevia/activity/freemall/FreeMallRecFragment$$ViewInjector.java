/*
 * Binds the recommendation fragment's five view fields to their layout ids and clears them again.
 * inject must run before the fragment touches any of these fields, and reset leaves every one of
 * them null.
 */
package com.welvetor.torrevia.activity.freemall;

import android.support.v4.widget.NestedScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class FreeMallRecFragment$$ViewInjector {
  /**
   * Each lookup is required, and the quoted description names the field in the error ButterKnife
   * reports when the id is absent from the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.freemall.FreeMallRecFragment target, Object source) {
    target.mContentView = (LinearLayout) finder.findRequiredView(source, R.id.ll, "field 'mContentView'");
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mScrollView = (NestedScrollView) finder.findRequiredView(source, R.id.root_view, "field 'mScrollView'");
    target.mScrollToTop = (ImageView) finder.findRequiredView(source, R.id.iv_scroll_to_top, "field 'mScrollToTop'");
    target.mViewRetry = finder.findRequiredView(source, R.id.view_retry, "field 'mViewRetry'");
  }

  /**
   * Drops all five view references, so code that runs after reset and uses one of them gets a
   * NullPointerException.
   */
  public static void reset(com.welvetor.torrevia.activity.freemall.FreeMallRecFragment target) {
    target.mContentView = null;
    target.mProgressBar = null;
    target.mScrollView = null;
    target.mScrollToTop = null;
    target.mViewRetry = null;
  }
}
