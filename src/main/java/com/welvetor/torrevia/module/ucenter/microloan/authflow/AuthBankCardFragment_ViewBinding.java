/*
 * Binds the fragment's views from its root view and wires the next, send-code and supported-banks
 * views to the fragment's click handler through debouncing listeners. The constructor looks up
 * each required view by id, which fails if the view is missing or has the wrong type. It also
 * keeps the clickable views so unbind can detach their listeners. unbind clears the fields and
 * listeners once; a second call throws IllegalStateException.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class AuthBankCardFragment_ViewBinding implements Unbinder {
  private AuthBankCardFragment target;

  /**
   * These three view references are kept only so unbind can remove their click listeners.
   */
  private View btnNextView;

  private View btnSendView;

  private View ivBankSupportView;

  @UiThread
  public AuthBankCardFragment_ViewBinding(final AuthBankCardFragment target, View source) {
    this.target = target;

    View view;
    target.mLlCardNotBind = Utils.findRequiredViewAsType(source, R.id.ll_card_go_bind, "field 'mLlCardNotBind'", LinearLayout.class);
    target.mLlCardIsBind = Utils.findRequiredViewAsType(source, R.id.ll_card_is_bind, "field 'mLlCardIsBind'", LinearLayout.class);
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'mEtCardNo'", ClearEditText.class);
    target.mEtPhoneNo = Utils.findRequiredViewAsType(source, R.id.et_phone_no, "field 'mEtPhoneNo'", ClearEditText.class);
    // btn_next is both a field and a click target, so it is looked up once, cast for the field,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'click'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mLlErro = Utils.findRequiredViewAsType(source, R.id.ll_erro, "field 'mLlErro'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvErroMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvErroMsg'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    target.mBtnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'mBtnDo'", Button.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSmsCode' and method 'click'");
    target.mBtnSmsCode = Utils.castView(view, R.id.btn_send, "field 'mBtnSmsCode'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'mEtSmsCode'", ClearEditText.class);
    // iv_bank_support has no field in the fragment; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_bank_support, "method 'click'");
    ivBankSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthBankCardFragment target = this.target;
    // Clearing target before the fields are nulled makes a second unbind fail fast instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCardNotBind = null;
    target.mLlCardIsBind = null;
    target.mEtCardNo = null;
    target.mEtPhoneNo = null;
    target.mBtnNext = null;
    target.mLlErro = null;
    target.mLlContent = null;
    target.mTvErroMsg = null;
    target.mIvPic = null;
    target.mBtnDo = null;
    target.mRlParent = null;
    target.mBtnSmsCode = null;
    target.mPbLoading = null;
    target.mEtSmsCode = null;

    // Removing the listeners keeps the views from holding on to the fragment after unbinding.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    ivBankSupportView.setOnClickListener(null);
    ivBankSupportView = null;
  }
}
