/*
 * Binds the progress screen's two tip text views and its done button to their ids, and nulls them
 * again in reset.
 */
package com.welvetor.torrevia.activity.transferpay;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class TransferPayProgressActivity$$ViewInjector {
  /**
   * Each view is required, so a missing id in the layout stops injection with an error naming the
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.transferpay.TransferPayProgressActivity target, Object source) {
    target.mStepTwoTips = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_step_two_tips, "field 'mStepTwoTips'");
    target.mStepThreeTips = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_step_three_tips, "field 'mStepThreeTips'");
    target.mBtnDone = (android.widget.Button) finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone'");
  }

  public static void reset(com.welvetor.torrevia.activity.transferpay.TransferPayProgressActivity target) {
    target.mStepTwoTips = null;
    target.mStepThreeTips = null;
    target.mBtnDone = null;
  }
}
