/*
 * Fills the list and progress-bar fields of IncomePrdList.ViewPagerViewHolder from views found by
 * id in the source, and fails through findRequiredView if either view is missing; reset nulls both
 * fields again.
 */
package com.welvetor.torrevia.activity.product;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class IncomePrdList$ViewPagerViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final IncomePrdList.ViewPagerViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prdList, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressbar'");
    target.mProgressbar = (ProgressBar) view;
  }

  public static void reset(IncomePrdList.ViewPagerViewHolder target) {
    target.mListView = null;
    target.mProgressbar = null;
  }
}
