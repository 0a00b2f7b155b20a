/*
 * Binds the four required views of SettingIdentitySimple's layout into its fields. inject looks up
 * each id through the ButterKnife finder, which fails with the quoted field name if the view is
 * absent, and casts the view to the field's type. reset nulls the same fields so the activity no
 * longer holds the views.
 */
package com.welvetor.torrevia.activity.mine;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class SettingIdentitySimple$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingIdentitySimple target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_realname_auth, "field 'submitButton'");
    target.submitButton = (Button) view;
    view = finder.findRequiredView(source, R.id.identity_no, "field 'et_identity_no'");
    target.et_identity_no = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.cust_name, "field 'et_cust_name'");
    target.et_cust_name = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.fake_view, "field 'fake_view'");
    target.fake_view = view;
  }

  public static void reset(SettingIdentitySimple target) {
    target.submitButton = null;
    target.et_identity_no = null;
    target.et_cust_name = null;
    target.fake_view = null;
  }
}
