/*
 * Binds NewBalance's views and click handlers from a layout that is already set. inject looks up
 * balance_value and balance_adimg as required views, and routes clicks on the banner to adImgClick
 * and on btn_withdraw to withdraw through debouncing listeners. reset clears only the two fields.
 * NewBalance runs this only after its first balance response.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvetor.torrevia.R;
import com.torrevia.core.ui.textview.MagicTextView;

public class NewBalance$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewBalance target, Object source) {
    target.balanceValue = (MagicTextView) finder.findRequiredView(source, R.id.balance_value, "field 'balanceValue'");
    View view;
    view = finder.findRequiredView(source, R.id.balance_adimg, "field 'balanceAdimg' and method 'adImgClick'");
    target.balanceAdimg = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v) {
        target.adImgClick(v);
      }
    });
    // btn_withdraw has no field on the target; only its click handler is bound.
    view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v) {
        target.withdraw();
      }
    });
  }

  public static void reset(NewBalance target) {
    target.balanceValue = null;
    target.balanceAdimg = null;
  }
}
