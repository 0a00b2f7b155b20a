/*
 * Wires AuthOperatorActivity's layout to the activity. The constructor looks up each view by id
 * under a root view and stores the needed ones into the activity's fields. It also attaches click
 * listeners that all forward to the activity's single click(View) method. unbind reverses this,
 * clearing the activity fields and the listeners, and may be called only once per binding.
 */
package com.welvetor.torrevia.module.ucenter.microloan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class AuthOperatorActivity_ViewBinding implements Unbinder {
  private AuthOperatorActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the other two View fields serve the same
   * purpose.
   */
  private View viewIvLogo;

  private View viewBtnUpload;

  private View viewTvResetServerPwd;

  @UiThread
  public AuthOperatorActivity_ViewBinding(AuthOperatorActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set or the
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthOperatorActivity_ViewBinding(final AuthOperatorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error. The same view is then cast to ImageView and also given a listener.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo' and method 'click'");
    target.mIvLogo = Utils.castView(view, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    viewIvLogo = view;
    // Each listener captures target, which is why unbind must clear it. click(View) has to tell
    // the three clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLLBottom'", LinearLayout.class);
    target.mEtServerPed = Utils.findRequiredViewAsType(source, R.id.cl_server_pwd, "field 'mEtServerPed'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'mBtnUpdate' and method 'click'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_upload, "field 'mBtnUpdate'", Button.class);
    viewBtnUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_server_pwd, "method 'click'");
    viewTvResetServerPwd = view;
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
    AuthOperatorActivity target = this.target;
    // Because the first call nulls target, a second unbind call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mTvTitle = null;
    target.mTvTel = null;
    target.mLlContent = null;
    target.mLLBottom = null;
    target.mEtServerPed = null;
    target.mBtnUpdate = null;

    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
    viewBtnUpload.setOnClickListener(null);
    viewBtnUpload = null;
    viewTvResetServerPwd.setOnClickListener(null);
    viewTvResetServerPwd = null;
  }
}
