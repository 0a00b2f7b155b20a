/*
 * Binds six home-screen views into HomeFragment's fields from a given source view, and nulls them
 * again in unbind. These include the scroll view, refresh layout, new-product area and message
 * badge. There is only the two-argument constructor, so the caller must supply the fragment's
 * inflated root view.
 */
package com.welvetor.torrevia.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.scrollview.VerticalScrollView;
import com.welvetor.torrevia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Field names and ids differ here: mScrollView comes from R.id.root and unreadNum from
    // R.id.msg_num, so renaming either side needs the other kept in step.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mScrollView'", VerticalScrollView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.newProductArae = Utils.findRequiredViewAsType(source, R.id.new_product_area, "field 'newProductArae'", LinearLayout.class);
    target.msgPanel = Utils.findRequiredView(source, R.id.msg_panel, "field 'msgPanel'");
    target.unreadNum = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'unreadNum'", TextView.class);
    target.adIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'adIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mSwipeRefreshLayout = null;
    target.newProductArae = null;
    target.msgPanel = null;
    target.unreadNum = null;
    target.adIcon = null;
  }
}
