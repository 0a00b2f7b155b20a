/*
 * Used by ButterKnife.inject to bind the views of ExpireOperationDialog. The inject method looks
 * up the indicator and list views in the source and assigns them, and reset clears those
 * references.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ExpireOperationDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.ui.view.ExpireOperationDialog target, Object source) {
    View view;
      // findRequiredView fails with an error naming the field if the id is absent, so the layout
      // must contain both views.
      view = finder.findRequiredView(source, R.id.indicate_tab_layout, "field 'mIndicateView'");
    target.mIndicateView = (com.welvetor.torrevia.ui.view.IndicateView) view;
    view = finder.findRequiredView(source, R.id.list_expire_ops, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.welvetor.torrevia.ui.view.ExpireOperationDialog target) {
    target.mIndicateView = null;
    target.mListView = null;
  }
}
