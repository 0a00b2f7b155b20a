/*
 * Finds five views of an identity screen in a source view and stores them in the target activity's
 * fields, then nulls those fields on unbind. Every lookup is required, so a missing id or a wrong
 * widget type fails at bind time instead of leaving a null field behind.
 */
package com.welvetor.torrevia.module.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class IdentityInfoActivity_ViewBinding implements Unbinder {
  private IdentityInfoActivity target;

  @UiThread
  public IdentityInfoActivity_ViewBinding(IdentityInfoActivity target) {
    // With no explicit source, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityInfoActivity_ViewBinding(IdentityInfoActivity target, View source) {
    this.target = target;

    target.iv_auth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'iv_auth'", ImageView.class);
    target.tv_auth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tv_auth'", TextView.class);
    target.tv_auth_tips = Utils.findRequiredViewAsType(source, R.id.tv_auth_tips, "field 'tv_auth_tips'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.id_authed = Utils.findRequiredView(source, R.id.id_authed, "field 'id_authed'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityInfoActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_auth = null;
    target.tv_auth = null;
    target.tv_auth_tips = null;
    target.btnSubmit = null;
    target.id_authed = null;
  }
}
