/*
 * Binds ResetServerPwdActivity's phone, code and password inputs plus two buttons, and sends both
 * buttons' clicks to the activity's click(View). The constructor must run once the layout is set.
 * unbind then clears the fields and listeners and rejects a repeat call.
 */
package com.welvetor.torrevia.module.ucenter.microloan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class ResetServerPwdActivity_ViewBinding implements Unbinder {
  private ResetServerPwdActivity target;

  private View viewObtainValidateCode;

  private View viewBtnUpload;

  @UiThread
  public ResetServerPwdActivity_ViewBinding(ResetServerPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetServerPwdActivity_ViewBinding(final ResetServerPwdActivity target, View source) {
    this.target = target;

    View view;
    // The get-code button is stored in mValidateCode and also given a listener, so click(v) has to
    // tell it apart from the upload button by id.
    view = Utils.findRequiredView(source, R.id.obtain_validate_code, "field 'mValidateCode' and method 'click'");
    target.mValidateCode = Utils.castView(view, R.id.obtain_validate_code, "field 'mValidateCode'", Button.class);
    viewObtainValidateCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Each of the three ClearEditText lookups throws if its id is missing or bound to another view
    // type.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.validate_code, "field 'mEtCode'", ClearEditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_server_pwd, "field 'mEtPwd'", ClearEditText.class);
    // The view is kept in viewBtnUpload as well as mBtnUpload, so unbind can still detach the
    // listener after clearing the activity field.
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'mBtnUpload' and method 'click'");
    target.mBtnUpload = Utils.castView(view, R.id.btn_upload, "field 'mBtnUpload'", Button.class);
    viewBtnUpload = view;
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
    ResetServerPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValidateCode = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mEtPwd = null;
    target.mBtnUpload = null;

    // Listeners are removed because each one captures the activity and would keep it reachable
    // from the views.
    viewObtainValidateCode.setOnClickListener(null);
    viewObtainValidateCode = null;
    viewBtnUpload.setOnClickListener(null);
    viewBtnUpload = null;
  }
}
