/*
 * Binds the views of one row in the deal-detail list into a DealDetailActivity.ViewHolder and
 * releases them again on unbind(). It offers only the constructor that takes a source view,
 * because a holder has no window of its own to search.
 */
package com.welvetor.torrevia.module.asset.balance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class DealDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private DealDetailActivity.ViewHolder target;

  @UiThread
  public DealDetailActivity$ViewHolder_ViewBinding(DealDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    // The source is the row's own view, so these ids are resolved inside that row only.
    target.mTextDesp = Utils.findRequiredViewAsType(source, R.id.desp, "field 'mTextDesp'", TextView.class);
    target.mTextOperateAmount = Utils.findRequiredViewAsType(source, R.id.operate_amount, "field 'mTextOperateAmount'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTextTime'", TextView.class);
    target.mTextBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mTextBalance'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTextDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealDetailActivity.ViewHolder target = this.target;
    // Guards against a repeated unbind() on the same holder binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDesp = null;
    target.mTextOperateAmount = null;
    target.mTextTime = null;
    target.mTextBalance = null;
    target.mTextDate = null;
  }
}
