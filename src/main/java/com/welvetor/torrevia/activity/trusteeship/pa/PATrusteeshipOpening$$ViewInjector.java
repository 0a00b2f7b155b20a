/*
 * Binds the views of the trusteeship opening screen to the matching fields of PATrusteeshipOpening
 * by layout id. The `inject` method fills the fields and the `reset` method clears them again.
 */
package com.welvetor.torrevia.activity.trusteeship.pa;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

/**
 * The ButterKnife generated-style binder. The activity calls `ButterKnife.inject(this)` only after
 * its layout has been set.
 */
public class PATrusteeshipOpening$$ViewInjector {
  /**
   * Looks up each id in `source` and casts the view to the field's declared type.
   * `findRequiredView` fails with the quoted field description when an id is absent from the
   * layout, so any layout change must keep every one of these ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.trusteeship.pa.PATrusteeshipOpening target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.acc_name, "field 'mAccName'");
    target.mAccName = (EditText) view;
    view = finder.findRequiredView(source, R.id.acc_id, "field 'mAccId'");
    target.mAccId = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_bank_card_no, "field 'mCardNo'");
    target.mCardNo = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_bank_icon, "field 'mBankIcon'");
    target.mBankIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_phone_no, "field 'mEditPhoneNo'");
    target.mEditPhoneNo = (EditText) view;
    view = finder.findRequiredView(source, R.id.sms_code, "field 'mSmsCode'");
    target.mSmsCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.obtain_sms_code, "field 'mGetSmsCode'");
    target.mGetSmsCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_tips, "field 'mErrorTips'");
    target.mErrorTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree'");
    target.mBtnAgree = (Button) view;
    view = finder.findRequiredView(source, R.id.protocol_view, "field 'mProtocolView'");
    target.mProtocolView = (LinearLayout) view;
  }

  /**
   * Nulls every field that `inject` set, so the activity no longer references its views.
   */
  public static void reset(com.welvetor.torrevia.activity.trusteeship.pa.PATrusteeshipOpening target) {
    target.mRootView = null;
    target.mAccName = null;
    target.mAccId = null;
    target.mCardNo = null;
    target.mBankIcon = null;
    target.mEditPhoneNo = null;
    target.mSmsCode = null;
    target.mGetSmsCode = null;
    target.mErrorTips = null;
    target.mBtnAgree = null;
    target.mProtocolView = null;
  }
}
