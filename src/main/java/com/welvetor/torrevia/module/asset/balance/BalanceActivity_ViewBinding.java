/*
 * ButterKnife binding for the balance screen. It assigns the balance text and ad image fields and
 * sends clicks on the ad image, withdraw button and recharge button to the activity's handler
 * methods. The clickable views are kept in this object so unbind can detach their listeners, then
 * null both the activity fields and these references.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  /**
   * Held only so unbind can remove the listeners; the withdraw and recharge buttons have no field
   * on the activity.
   */
  private View adImgView;

  private View withdrawView;

  private View rechargeView;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    target.balanceValue = Utils.findRequiredViewAsType(source, R.id.balance_value, "field 'balanceValue'", MagicTextView.class);
    // The ad image is both a field and a click target, so it is looked up once and then cast. The
    // description names both uses in case of an error.
    view = Utils.findRequiredView(source, R.id.balance_adimg, "field 'balanceAdimg' and method 'adImgClick'");
    target.balanceAdimg = Utils.castView(view, R.id.balance_adimg, "field 'balanceAdimg'", ImageView.class);
    adImgView = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession, which
    // prevents double-handling, for example opening two screens at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.adImgClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'withdraw'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.withdraw(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'rechargeClick'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rechargeClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceActivity target = this.target;
    // unbind may run only once; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceValue = null;
    target.balanceAdimg = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // handler closures after unbind.
    adImgView.setOnClickListener(null);
    adImgView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
