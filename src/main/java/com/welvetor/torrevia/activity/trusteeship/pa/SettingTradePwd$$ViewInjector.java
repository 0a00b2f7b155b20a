/*
 * Binds the twelve views of the trade-password screen onto the matching fields of a
 * SettingTradePwd instance, and clears those fields again. The screen's onCreate calls inject
 * through ButterKnife after setContentView has run, so every id can be resolved from the loaded
 * layout. reset undoes the binding by dropping every reference.
 */
package com.welvetor.torrevia.activity.trusteeship.pa;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;

public class SettingTradePwd$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description if
   * the id is absent from source. The explicit casts throw ClassCastException if the layout puts a
   * different widget type under an id. mRootView, inputLayout and inputValidateCodeLayout are kept
   * as plain View and need no cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd target, Object source) {
    target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mTradepwd = (ClearEditText) finder.findRequiredView(source, R.id.tradepwd_setting, "field 'mTradepwd'");
    target.mTradepwdConfirm = (ClearEditText) finder.findRequiredView(source, R.id.tradepwd_confirm, "field 'mTradepwdConfirm'");
    target.mBtnSubmit = (Button) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.setPwdTips = (TextView) finder.findRequiredView(source, R.id.set_pwd_tips, "field 'setPwdTips'");
    target.inputLayout = finder.findRequiredView(source, R.id.input_id_layout, "field 'inputLayout'");
    target.userNameEdit = (ClearEditText) finder.findRequiredView(source, R.id.cust_name, "field 'userNameEdit'");
    target.identityNoEdit = (ClearEditText) finder.findRequiredView(source, R.id.identity_no, "field 'identityNoEdit'");
    target.jybPwdTips = (TextView) finder.findRequiredView(source, R.id.jybpwd_tips, "field 'jybPwdTips'");
    target.mValidateCodeLayout = (ValidateCodeLayout) finder.findRequiredView(source, R.id.validate_code_layout, "field 'mValidateCodeLayout'");
    target.inputValidateCodeLayout = finder.findRequiredView(source, R.id.input_validate_layout, "field 'inputValidateCodeLayout'");
    target.validateCodeTips = (TextView) finder.findRequiredView(source, R.id.validate_code_tips, "field 'validateCodeTips'");
  }

  /**
   * Nulls exactly the fields inject assigned, so the target no longer references the views once
   * its screen is torn down.
   */
  public static void reset(com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd target) {
    target.mRootView = null;
    target.mTradepwd = null;
    target.mTradepwdConfirm = null;
    target.mBtnSubmit = null;
    target.setPwdTips = null;
    target.inputLayout = null;
    target.userNameEdit = null;
    target.identityNoEdit = null;
    target.jybPwdTips = null;
    target.mValidateCodeLayout = null;
    target.inputValidateCodeLayout = null;
    target.validateCodeTips = null;
  }
}
