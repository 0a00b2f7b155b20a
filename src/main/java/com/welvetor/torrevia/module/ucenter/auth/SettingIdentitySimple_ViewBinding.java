/*
 * Binds a SettingIdentitySimple to its layout with ButterKnife. The constructor fills four view
 * fields on the target by id without adding any listeners, and unbind() clears those fields once.
 */
package com.welvetor.torrevia.module.ucenter.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

/**
 * Unlike the profile binding, this one holds no views of its own, because it registers no click
 * listeners.
 */
public class SettingIdentitySimple_ViewBinding implements Unbinder {
  private SettingIdentitySimple target;

  @UiThread
  public SettingIdentitySimple_ViewBinding(SettingIdentitySimple target) {
    // Searches from the window's decor view, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingIdentitySimple_ViewBinding(SettingIdentitySimple target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing from the layout or the view has
    // another type. The quoted text names the field in the error.
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_realname_auth, "field 'submitButton'", Button.class);
    target.et_identity_no = Utils.findRequiredViewAsType(source, R.id.identity_no, "field 'et_identity_no'", ClearEditText.class);
    target.et_cust_name = Utils.findRequiredViewAsType(source, R.id.cust_name, "field 'et_cust_name'", ClearEditText.class);
    // This field is kept as a plain View with no cast, so its type in the layout is not checked.
    target.fake_view = Utils.findRequiredView(source, R.id.fake_view, "field 'fake_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingIdentitySimple target = this.target;
    // A second unbind() throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitButton = null;
    target.et_identity_no = null;
    target.et_cust_name = null;
    target.fake_view = null;
  }
}
