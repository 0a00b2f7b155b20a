/*
 * Wires the old trusteeship-opening screen: it looks up nineteen views by id into the target's
 * fields and attaches click handlers to four views. The bank, SMS and authorization tip icons all
 * call target.dialogTips with the clicked view, so that method must tell them apart by the view it
 * receives. The question link calls target.questionLink and has no field. The constructor keeps
 * the four clickable views in its own fields so unbind can detach their listeners after nulling
 * the target's fields.
 */
package com.welvetor.torrevia.module.trusteeship.pa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.R;

public class PATrusteeshipOpeningOld_ViewBinding implements Unbinder {
  private PATrusteeshipOpeningOld target;

  /**
   * Held here rather than read back from the target, whose fields unbind has already nulled by the
   * time the listeners are removed.
   */
  private View bankTipsView;
  private View smsTipsView;
  private View authTipsView;
  private View questionLinkView;

  @UiThread
  public PATrusteeshipOpeningOld_ViewBinding(PATrusteeshipOpeningOld target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PATrusteeshipOpeningOld_ViewBinding(final PATrusteeshipOpeningOld target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mAccName = Utils.findRequiredViewAsType(source, R.id.acc_name, "field 'mAccName'", EditText.class);
    target.mAccId = Utils.findRequiredViewAsType(source, R.id.acc_id, "field 'mAccId'", EditText.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.edit_bank_card_no, "field 'mCardNo'", EditText.class);
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mBankIcon'", ImageView.class);
    // Fetched first as a plain View so the listener can be attached, then cast for the field. The
    // description string names both uses and appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_bank_tips, "field 'mBankTips' and method 'dialogTips'");
    target.mBankTips = Utils.castView(view, R.id.iv_bank_tips, "field 'mBankTips'", ImageView.class);
    bankTipsView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has already handled,
    // so a fast double tap triggers dialogTips once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogTips(p0);
      }
    });
    target.mEditPhoneNo = Utils.findRequiredViewAsType(source, R.id.edit_phone_no, "field 'mEditPhoneNo'", EditText.class);
    target.mSmsCode = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'mSmsCode'", EditText.class);
    target.mGetSmsCode = Utils.findRequiredViewAsType(source, R.id.obtain_sms_code, "field 'mGetSmsCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sms_tips, "field 'mSmsTips' and method 'dialogTips'");
    target.mSmsTips = Utils.castView(view, R.id.iv_sms_tips, "field 'mSmsTips'", ImageView.class);
    smsTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogTips(p0);
      }
    });
    target.mErrorTips = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'mErrorTips'", TextView.class);
    target.mCheckBoxAgree = Utils.findRequiredViewAsType(source, R.id.check_agree_item, "field 'mCheckBoxAgree'", CheckBox.class);
    target.mProtocolView = Utils.findRequiredViewAsType(source, R.id.protocol_view, "field 'mProtocolView'", LinearLayout.class);
    target.mBtnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    target.topImage = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'topImage'", ImageView.class);
    target.mAuthPanel = Utils.findRequiredView(source, R.id.authorize_layout, "field 'mAuthPanel'");
    target.mAuthContent = Utils.findRequiredViewAsType(source, R.id.authorize_text, "field 'mAuthContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_authorize_tips, "field 'mAuthTips' and method 'dialogTips'");
    target.mAuthTips = Utils.castView(view, R.id.iv_authorize_tips, "field 'mAuthTips'", ImageView.class);
    authTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogTips(p0);
      }
    });
    // Switch is the project's own view class from the core UI package, not android.widget.Switch,
    // so the type check is against that class.
    target.mAuthSwitch = Utils.findRequiredViewAsType(source, R.id.switch_authorize, "field 'mAuthSwitch'", Switch.class);
    // Bound for its click only; no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.txt_question_link, "method 'questionLink'");
    questionLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.questionLink(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PATrusteeshipOpeningOld target = this.target;
    // Throws on a second call, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mAccName = null;
    target.mAccId = null;
    target.mCardNo = null;
    target.mBankIcon = null;
    target.mBankTips = null;
    target.mEditPhoneNo = null;
    target.mSmsCode = null;
    target.mGetSmsCode = null;
    target.mSmsTips = null;
    target.mErrorTips = null;
    target.mCheckBoxAgree = null;
    target.mProtocolView = null;
    target.mBtnAgree = null;
    target.topImage = null;
    target.mAuthPanel = null;
    target.mAuthContent = null;
    target.mAuthTips = null;
    target.mAuthSwitch = null;

    // Listeners are detached so these views stop holding the anonymous listeners, which reference
    // the activity through target.
    bankTipsView.setOnClickListener(null);
    bankTipsView = null;
    smsTipsView.setOnClickListener(null);
    smsTipsView = null;
    authTipsView.setOnClickListener(null);
    authTipsView = null;
    questionLinkView.setOnClickListener(null);
    questionLinkView = null;
  }
}
