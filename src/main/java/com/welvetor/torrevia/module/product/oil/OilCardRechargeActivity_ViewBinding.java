/*
 * Binds OilCardRechargeActivity's view fields to views found by id under a root view, and routes
 * clicks on six of them to target.click through debouncing listeners. The constructor looks up
 * each view, casts it to the field's type and assigns it to the activity. unbind reverses this: it
 * nulls every bound field on the activity, then detaches each click listener. The six clickable
 * views are also kept in this object, so their listeners can still be removed after the activity
 * fields are cleared. unbind may run only once.
 */
package com.welvetor.torrevia.module.product.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.ui.view.CustomGridView;
import com.torrevia.core.ui.textview.MultiLinesTextView;
import com.welvetor.torrevia.R;

public class OilCardRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there as the already-unbound marker.
   */
  private OilCardRechargeActivity target;

  /**
   * Kept apart from target.mTvNotice so unbind can remove the listener after that field is nulled;
   * the other five View fields work the same way.
   */
  private View mTvNoticeView;

  private View mRlCardView;

  private View mRlNoCardView;

  private View mTvRechargeView;

  private View mRlRedView;

  private View mRlRechargeDescView;

  @UiThread
  public OilCardRechargeActivity_ViewBinding(OilCardRechargeActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OilCardRechargeActivity_ViewBinding(final OilCardRechargeActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view; each one is copied into its own View field before the next
    // lookup overwrites it.
    View view;
    // A missing id or a view of the wrong type fails here at construction; the quoted text only
    // names the field in that error.
    target.gvPrd = Utils.findRequiredViewAsType(source, R.id.prd_gridview, "field 'gvPrd'", CustomGridView.class);
    target.gvDenomina = Utils.findRequiredViewAsType(source, R.id.denomination_gridview, "field 'gvDenomina'", CustomGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice, "field 'mTvNotice' and method 'click'");
    target.mTvNotice = Utils.castView(view, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    mTvNoticeView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, so a rapid double
    // tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this one handler, so target.click must tell them apart by
        // the view passed in.
        target.click(p0);
      }
    });
    target.mIvCardType = Utils.findRequiredViewAsType(source, R.id.iv_card_type, "field 'mIvCardType'", ImageView.class);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", TextView.class);
    target.mTvRechargeDetail = Utils.findRequiredViewAsType(source, R.id.tv_recharge_detail, "field 'mTvRechargeDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_card, "field 'mRlCard' and method 'click'");
    target.mRlCard = Utils.castView(view, R.id.rl_card, "field 'mRlCard'", RelativeLayout.class);
    mRlCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_no_card, "field 'mRlNoCard' and method 'click'");
    target.mRlNoCard = Utils.castView(view, R.id.rl_no_card, "field 'mRlNoCard'", RelativeLayout.class);
    mRlNoCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvPayAmount'", TextView.class);
    target.mTvArriveTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrive_title, "field 'mTvArriveTitle'", TextView.class);
    target.mTvArriveSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrive_subtitle, "field 'mTvArriveSubTitle'", TextView.class);
    target.mTvInvoiceDesc = Utils.findRequiredViewAsType(source, R.id.tv_invoice_desc, "field 'mTvInvoiceDesc'", TextView.class);
    target.mTvDenominationWarn = Utils.findRequiredViewAsType(source, R.id.tv_no_denomination_warn, "field 'mTvDenominationWarn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'mTvRecharge' and method 'click'");
    target.mTvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'mTvRecharge'", TextView.class);
    mTvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvUseRed = Utils.findRequiredViewAsType(source, R.id.tv_use_red, "field 'mTvUseRed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_red, "field 'mRlRed' and method 'click'");
    target.mRlRed = Utils.castView(view, R.id.rl_red, "field 'mRlRed'", RelativeLayout.class);
    mRlRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mLlErro = Utils.findRequiredViewAsType(source, R.id.ll_erro, "field 'mLlErro'", LinearLayout.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPic'", ImageView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mMsg'", TextView.class);
    // mBtnDo is bound as a Button but gets no click listener here, so its taps are not routed to
    // click by this class.
    target.mBtnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'mBtnDo'", Button.class);
    target.mIvArrive = Utils.findRequiredViewAsType(source, R.id.iv_arrive, "field 'mIvArrive'", ImageView.class);
    // The layout id and the field name differ here, as with tv_protocal below; renaming either
    // side means keeping the pair in step.
    view = Utils.findRequiredView(source, R.id.rl_time_or_detail, "field 'mRlRechargeDesc' and method 'click'");
    target.mRlRechargeDesc = Utils.castView(view, R.id.rl_time_or_detail, "field 'mRlRechargeDesc'", RelativeLayout.class);
    mRlRechargeDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.multiLinesTextView = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'multiLinesTextView'", MultiLinesTextView.class);
    target.mTvDenominationTitle = Utils.findRequiredViewAsType(source, R.id.tv_denomination_title, "field 'mTvDenominationTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so a repeated call is rejected even if the
    // clearing below is interrupted.
    OilCardRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any activity code that reads these fields gets null.
    target.gvPrd = null;
    target.gvDenomina = null;
    target.mTvNotice = null;
    target.mIvCardType = null;
    target.mTvCardName = null;
    target.mTvCardNo = null;
    target.mTvRechargeDetail = null;
    target.mRlCard = null;
    target.mRlNoCard = null;
    target.mTvPayAmount = null;
    target.mTvArriveTitle = null;
    target.mTvArriveSubTitle = null;
    target.mTvInvoiceDesc = null;
    target.mTvDenominationWarn = null;
    target.mTvRecharge = null;
    target.mTvUseRed = null;
    target.mRlRed = null;
    target.mRlContent = null;
    target.mLlErro = null;
    target.mPic = null;
    target.mMsg = null;
    target.mBtnDo = null;
    target.mIvArrive = null;
    target.mRlRechargeDesc = null;
    target.multiLinesTextView = null;
    target.mTvDenominationTitle = null;

    // Listeners are removed through the saved views because the activity fields were already
    // nulled; the saved views are then released too.
    mTvNoticeView.setOnClickListener(null);
    mTvNoticeView = null;
    mRlCardView.setOnClickListener(null);
    mRlCardView = null;
    mRlNoCardView.setOnClickListener(null);
    mRlNoCardView = null;
    mTvRechargeView.setOnClickListener(null);
    mTvRechargeView = null;
    mRlRedView.setOnClickListener(null);
    mRlRedView = null;
    mRlRechargeDescView.setOnClickListener(null);
    mRlRechargeDescView = null;
  }
}
