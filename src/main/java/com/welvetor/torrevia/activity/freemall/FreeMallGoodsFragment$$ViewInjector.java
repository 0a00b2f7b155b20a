/*
 * Assigns the goods fragment's four view fields from its inflated layout and nulls them again. The
 * fragment's onCreateView runs inject through ButterKnife.inject once the layout exists. reset
 * clears every field so the fragment no longer references the old views.
 */
package com.welvetor.torrevia.activity.freemall;

import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class FreeMallGoodsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FreeMallGoodsFragment target, Object source) {
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error.
    target.mRecyclerView = (EasyRecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mScrollToTop = (ImageView) finder.findRequiredView(source, R.id.iv_scroll_to_top, "field 'mScrollToTop'");
    target.mViewRetry = finder.findRequiredView(source, R.id.view_retry, "field 'mViewRetry'");
  }

  public static void reset(FreeMallGoodsFragment target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mScrollToTop = null;
    target.mViewRetry = null;
  }
}
