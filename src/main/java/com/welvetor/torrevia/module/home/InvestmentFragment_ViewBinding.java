/*
 * Fills InvestmentFragment's @BindView fields, the RecyclerView and the SmartRefreshLayout, from
 * the fragment's inflated root, and nulls them in unbind; ButterKnife.bind in the fragment's
 * onCreateView reaches this constructor.
 */
package com.welvetor.torrevia.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InvestmentFragment_ViewBinding implements Unbinder {
  private InvestmentFragment target;

  @UiThread
  public InvestmentFragment_ViewBinding(InvestmentFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestmentFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
