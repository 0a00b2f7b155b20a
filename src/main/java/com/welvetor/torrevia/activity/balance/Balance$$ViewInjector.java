/*
 * Connects the Balance screen's views to its fields and click handlers. inject finds each required
 * view by id in the source and casts it into the target's field. For the ad image and the withdraw
 * and recharge buttons, it also attaches a debouncing listener that forwards the click to the
 * matching Balance method. reset nulls only the three view fields.
 */
package com.welvetor.torrevia.activity.balance;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvetor.torrevia.R;
import com.torrevia.core.ui.textview.MagicTextView;

public class Balance$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Balance target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_value, "field 'balanceValue'");
    target.balanceValue = (MagicTextView) view;
    view = finder.findRequiredView(source, R.id.balance_adimg, "field 'balanceAdimg' and method 'adImgClick'");
    target.balanceAdimg = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.adImgClick(v);
        }
      });
    // The logo has no click handler, so it is cast and stored directly without keeping the view.
    target.mTrusteeshipLogo = (ImageView) finder.findRequiredView(source, R.id.trusteeship_logo, "field 'mTrusteeshipLogo'");
    // The withdraw and recharge buttons get no field, only listeners.
    view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'withdraw'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.withdraw();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_recharge, "method 'rechargeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.rechargeClick(v);
        }
      });
  }

  /**
   * The listeners stay attached to their views; only the target's field references are cleared.
   */
  public static void reset(Balance target) {
    target.balanceValue = null;
    target.balanceAdimg = null;
    target.mTrusteeshipLogo = null;
  }
}
