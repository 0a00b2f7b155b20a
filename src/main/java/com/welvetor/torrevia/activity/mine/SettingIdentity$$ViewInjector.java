/*
 * Binds SettingIdentity's view fields to the views in its inflated layout, and clears them again.
 * inject looks up each id in source through the ButterKnife Finder and casts the view to the
 * field's type. reset nulls the same thirteen fields so the activity no longer holds its views.
 * inject must run after the layout is set, because every lookup is required.
 */
package com.welvetor.torrevia.activity.mine;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ClearEditText;

public class SettingIdentity$$ViewInjector {
  /**
   * findRequiredView fails with the given field description when an id is absent, so a layout
   * missing any of these views stops injection there.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.mine.SettingIdentity target, Object source) {
    target.userNameEdit = (ClearEditText) finder.findRequiredView(source, R.id.cust_name, "field 'userNameEdit'");
    target.identityNoEdit = (ClearEditText) finder.findRequiredView(source, R.id.identity_no, "field 'identityNoEdit'");
    target.bankNoEdit = (ClearEditText) finder.findRequiredView(source, R.id.bank_no, "field 'bankNoEdit'");
    target.phoneNoEdit = (ClearEditText) finder.findRequiredView(source, R.id.edit_phone_no, "field 'phoneNoEdit'");
    target.tradePwdEdit = (ClearEditText) finder.findRequiredView(source, R.id.edit_trade_pwd, "field 'tradePwdEdit'");
    target.confirmPwdEdit = (ClearEditText) finder.findRequiredView(source, R.id.edit_confirm_pwd, "field 'confirmPwdEdit'");
    target.bankTips = (TextView) finder.findRequiredView(source, R.id.bank_tips, "field 'bankTips'");
    target.topTip = (TextView) finder.findRequiredView(source, R.id.txt_top_tip, "field 'topTip'");
    target.setPwdTip = (TextView) finder.findRequiredView(source, R.id.txt_tip_set_pwd, "field 'setPwdTip'");
    target.bankcardLayout = (LinearLayout) finder.findRequiredView(source, R.id.addbank_pannel, "field 'bankcardLayout'");
    target.tradePwdLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_set_trade_pwd, "field 'tradePwdLayout'");
    target.tipBindcardLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_tip_bind_card, "field 'tipBindcardLayout'");
    target.realAuthBtn = (Button) finder.findRequiredView(source, R.id.btn_realname_auth, "field 'realAuthBtn'");
  }

  /**
   * Clears exactly the fields that inject assigns; a field added to one method needs adding to the
   * other.
   */
  public static void reset(com.welvetor.torrevia.activity.mine.SettingIdentity target) {
    target.userNameEdit = null;
    target.identityNoEdit = null;
    target.bankNoEdit = null;
    target.phoneNoEdit = null;
    target.tradePwdEdit = null;
    target.confirmPwdEdit = null;
    target.bankTips = null;
    target.topTip = null;
    target.setPwdTip = null;
    target.bankcardLayout = null;
    target.tradePwdLayout = null;
    target.tipBindcardLayout = null;
    target.realAuthBtn = null;
  }
}
