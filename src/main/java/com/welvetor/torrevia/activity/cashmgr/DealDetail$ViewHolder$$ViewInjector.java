/*
 * Fills the six TextView fields of a DealDetail.ViewHolder from one list row view, and reset
 * clears them again. The ViewHolder constructor reaches this through ButterKnife.inject(this,
 * view), so each recycled row is bound once, when its view is inflated. Every lookup is required,
 * so the row layout must contain all six ids.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class DealDetail$ViewHolder$$ViewInjector {
  /**
   * Each id is looked up within source, the row view, so the fields point into that one row only,
   * never into the activity layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.cashmgr.DealDetail.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desp, "field 'mTextDesp'");
    target.mTextDesp = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.operate_amount, "field 'mTextOperateAmount'");
    target.mTextOperateAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTextTime'");
    target.mTextTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.balance, "field 'mTextBalance'");
    target.mTextBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTextDate'");
    target.mTextDate = (TextView) view;
  }

  public static void reset(com.welvetor.torrevia.activity.cashmgr.DealDetail.ViewHolder target) {
    target.mTextDesp = null;
    target.mStatus = null;
    target.mTextOperateAmount = null;
    target.mTextTime = null;
    target.mTextBalance = null;
    target.mTextDate = null;
  }
}
