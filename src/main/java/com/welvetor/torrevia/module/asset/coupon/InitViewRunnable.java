/*
 * Calls the selector activity's initView and then its initListener, in that order.
 */
package com.welvetor.torrevia.module.asset.coupon;

class InitViewRunnable implements Runnable {
  final CouponsSelectorActivity activity;

  InitViewRunnable(CouponsSelectorActivity activity) {
    this.activity = activity;
  }

   @Override public void run() {

    activity.initView();
    activity.initListener();
  }
}
