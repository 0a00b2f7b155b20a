/*
 * Binds the views of SettingModifyTradePwd's layout to its fields, and clears them again. inject
 * gets each view by id through the finder from the given source and casts it to the field's type.
 * The field name is passed as the message used if that view is not found. reset sets every one of
 * the same fields back to null, so a field added to or removed from one list must be changed in
 * the other as well.
 */
package com.welvetor.torrevia.activity.mine;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class SettingModifyTradePwd$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.mine.SettingModifyTradePwd target, Object source) {
    target.submitButton = (android.widget.Button) finder.findRequiredView(source, R.id.btn_realname_auth, "field 'submitButton'");
    target.validateButton = (android.widget.Button) finder.findRequiredView(source, R.id.obtain_validate_code, "field 'validateButton'");
    target.et_identity_no = (com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.identity_no, "field 'et_identity_no'");
    target.et_cust_name = (com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.cust_name, "field 'et_cust_name'");
    target.et_pay_pwd = (com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.pay_pwd, "field 'et_pay_pwd'");
    target.et_confirm_pay_pwd = (com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.confirm_pay_pwd, "field 'et_confirm_pay_pwd'");
    target.et_validate_code = (com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.validate_code, "field 'et_validate_code'");
    target.txtPhoneNo = (com.welvetor.torrevia.ui.view.ClearEditText) finder.findRequiredView(source, R.id.phone_no, "field 'txtPhoneNo'");
    // No cast here, because smsCodePanel is declared as a plain View.
    target.smsCodePanel = finder.findRequiredView(source, R.id.smscode_panel, "field 'smsCodePanel'");
  }

  public static void reset(com.welvetor.torrevia.activity.mine.SettingModifyTradePwd target) {
    target.submitButton = null;
    target.validateButton = null;
    target.et_identity_no = null;
    target.et_cust_name = null;
    target.et_pay_pwd = null;
    target.et_confirm_pay_pwd = null;
    target.et_validate_code = null;
    target.txtPhoneNo = null;
    target.smsCodePanel = null;
  }
}
