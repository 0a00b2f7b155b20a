/*
 * Binds the seven view fields of TrusteeshipOpening to views found by id in the given source.
 * inject must run after the layout holding these ids is set, as onCreate does through
 * ButterKnife.inject. Each lookup is required, so a missing id fails with the quoted field
 * description rather than leaving the field null.
 */
package com.welvetor.torrevia.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class TrusteeshipOpening$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.account.TrusteeshipOpening target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.acc_name, "field 'mAccName'");
    target.mAccName = (EditText) view;
    view = finder.findRequiredView(source, R.id.acc_id, "field 'mAccId'");
    target.mAccId = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_phone_no, "field 'mEditPhoneNo'");
    target.mEditPhoneNo = (EditText) view;
    view = finder.findRequiredView(source, R.id.error_tips, "field 'mErrorTips'");
    target.mErrorTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree'");
    target.mBtnAgree = (Button) view;
    view = finder.findRequiredView(source, R.id.protocol_view, "field 'mProtocolView'");
    target.mProtocolView = (LinearLayout) view;
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; the fields stay null until
   * the next inject.
   */
  public static void reset(com.welvetor.torrevia.activity.account.TrusteeshipOpening target) {
    target.mRootView = null;
    target.mAccName = null;
    target.mAccId = null;
    target.mEditPhoneNo = null;
    target.mErrorTips = null;
    target.mBtnAgree = null;
    target.mProtocolView = null;
  }
}
