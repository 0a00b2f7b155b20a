/*
 * Used by ButterKnife.inject to bind a ViewHolder row of ExpireOperationDialog. The inject method
 * assigns the description text and selection icon from the row view, and reset nulls both.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ExpireOperationDialog$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.ui.view.ExpireOperationDialog.ViewHolder target, Object source) {
    View view;
      // Both ids must exist in the row layout, because findRequiredView fails when either view is
      // missing.
      view = finder.findRequiredView(source, R.id.tv_new_prd_desc, "field 'newPrdDesc'");
    target.newPrdDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_new_prd_selected, "field 'newPrdSelected'");
    target.newPrdSelected = (ImageView) view;
  }

  public static void reset(com.welvetor.torrevia.ui.view.ExpireOperationDialog.ViewHolder target) {
    target.newPrdDesc = null;
    target.newPrdSelected = null;
  }
}
