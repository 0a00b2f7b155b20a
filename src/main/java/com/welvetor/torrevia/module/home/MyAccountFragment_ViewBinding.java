/*
 * Wires a MyAccountFragment to the views of its inflated layout and later undoes that wiring. The
 * constructor looks up each view in source by id and stores it in the fragment's fields. It
 * attaches debounced click listeners that forward to the fragment's onItemClick, onAssetInfoClick,
 * onTrusteeshipStatusClick and onAllOrdersClick handlers. Every clickable view is also kept in a
 * private field here, so that unbind can detach its listener. unbind may run once, after
 * construction, and clears both the fragment's view fields and the listeners.
 */
package com.welvetor.torrevia.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrevia.core.ui.image.DynamicImageView;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyAccountFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MyAccountFragment target;

  /**
   * Views carrying click listeners are kept here even when the fragment also holds them, because
   * user_layout, customer_service and all_orders have no fragment field and unbind must still
   * reach every listener.
   */
  private View msgPanelView;
  private View totalAssetView;
  private View panelBonusInfoView;
  private View panelBalanceInfoView;
  private View statusClickView;
  private View hideView;
  private View userLayoutView;
  private View customerServiceView;
  private View allOrdersView;

  @UiThread
  public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.customRoot = Utils.findRequiredViewAsType(source, R.id.custom_pannel, "field 'customRoot'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'username'", TextView.class);
    // msg_panel, iv_num_hide, user_layout and customer_service all forward to onItemClick, which
    // can tell them apart only through the clicked view passed in.
    view = Utils.findRequiredView(source, R.id.msg_panel, "field 'msgPanel' and method 'onItemClick'");
    target.msgPanel = view;
    msgPanelView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind removes
    // the listener; debouncing drops a second tap that arrives before the listener is re-enabled
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.unreadNum = Utils.findRequiredViewAsType(source, R.id.msg_num, "field 'unreadNum'", TextView.class);
    target.topGrid = Utils.findRequiredViewAsType(source, R.id.top_grid, "field 'topGrid'", RecyclerView.class);
    target.totalAssetDesc = Utils.findRequiredViewAsType(source, R.id.label_total_asset, "field 'totalAssetDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.total_asset, "field 'totalAsset' and method 'onAssetInfoClick'");
    // Looked up as a plain View first so the listener can go on it, then cast to MagicTextView for
    // the field.
    target.totalAsset = Utils.castView(view, R.id.total_asset, "field 'totalAsset'", MagicTextView.class);
    totalAssetView = view;
    // total_asset and the bonus and balance panels below all call onAssetInfoClick, with the
    // tapped view as the only thing distinguishing them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAssetInfoClick(clicked);
      }
    });
    target.bonusInfo = Utils.findRequiredViewAsType(source, R.id.bonus_info, "field 'bonusInfo'", TextView.class);
    target.balanceInfo = Utils.findRequiredViewAsType(source, R.id.balance_info, "field 'balanceInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.panel_bonus_info, "field 'panelBonusInfo' and method 'onAssetInfoClick'");
    target.panelBonusInfo = view;
    panelBonusInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAssetInfoClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_balance_info, "field 'panelBalanceInfo' and method 'onAssetInfoClick'");
    target.panelBalanceInfo = view;
    panelBalanceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAssetInfoClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_trusteeship_status, "field 'statusView' and method 'onTrusteeshipStatusClick'");
    target.statusView = view;
    statusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTrusteeshipStatusClick(clicked);
      }
    });
    target.statusText = Utils.findRequiredViewAsType(source, R.id.tv_trusteeship_status, "field 'statusText'", TextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.iv_trusteeship, "field 'statusIcon'", ImageView.class);
    target.creditPanelView = Utils.findRequiredView(source, R.id.layout_credit_panel, "field 'creditPanelView'");
    target.creditInfoView = Utils.findRequiredView(source, R.id.view_credit_info, "field 'creditInfoView'");
    target.creditNoneView = Utils.findRequiredView(source, R.id.view_credit_ad, "field 'creditNoneView'");
    target.creditDesp = Utils.findRequiredViewAsType(source, R.id.tv_credit_info, "field 'creditDesp'", TextView.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", DynamicImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.setting_index_view, "field 'mScrollView'", ScrollView.class);
    target.orderGrid = Utils.findRequiredViewAsType(source, R.id.orders_grid, "field 'orderGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_num_hide, "field 'mIvHide' and method 'onItemClick'");
    target.mIvHide = Utils.castView(view, R.id.iv_num_hide, "field 'mIvHide'", ImageView.class);
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    // Bound only for its listener: the fragment has no field for user_layout, so only
    // userLayoutView lets unbind clear it.
    view = Utils.findRequiredView(source, R.id.user_layout, "method 'onItemClick'");
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_service, "method 'onItemClick'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_orders, "method 'onAllOrdersClick'");
    allOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAllOrdersClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // A repeated unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references lets the view hierarchy be released while the
    // fragment instance itself lives on.
    target.mSwipeRefreshLayout = null;
    target.customRoot = null;
    target.username = null;
    target.msgPanel = null;
    target.unreadNum = null;
    target.topGrid = null;
    target.totalAssetDesc = null;
    target.totalAsset = null;
    target.bonusInfo = null;
    target.balanceInfo = null;
    target.panelBonusInfo = null;
    target.panelBalanceInfo = null;
    target.statusView = null;
    target.statusText = null;
    target.statusIcon = null;
    target.creditPanelView = null;
    target.creditInfoView = null;
    target.creditNoneView = null;
    target.creditDesp = null;
    target.adImage = null;
    target.mScrollView = null;
    target.orderGrid = null;
    target.mIvHide = null;

    // Removing each listener breaks the view-to-fragment link held by the anonymous listeners; the
    // tracking fields are then nulled so this binding keeps no views either.
    msgPanelView.setOnClickListener(null);
    msgPanelView = null;
    totalAssetView.setOnClickListener(null);
    totalAssetView = null;
    panelBonusInfoView.setOnClickListener(null);
    panelBonusInfoView = null;
    panelBalanceInfoView.setOnClickListener(null);
    panelBalanceInfoView = null;
    statusClickView.setOnClickListener(null);
    statusClickView = null;
    hideView.setOnClickListener(null);
    hideView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    allOrdersView.setOnClickListener(null);
    allOrdersView = null;
  }
}
