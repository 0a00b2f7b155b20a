/*
 * Connects a PayMethodListView to the child views of its layout and later disconnects them. The
 * constructor looks up eight views by resource id in the source view and assigns them to the
 * target's fields, casting to the expected widget types. unbind() clears the same fields and
 * releases the target, so it may run only once per binding.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class PayMethodListView_ViewBinding implements Unbinder {
  private PayMethodListView target;

  @UiThread
  public PayMethodListView_ViewBinding(PayMethodListView target) {
    // Uses the target as its own source, so the lookups search the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public PayMethodListView_ViewBinding(PayMethodListView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong widget type fails at once, and the quoted
    // field description appears in the error message.
    target.mViewIgnoreSmsCode = Utils.findRequiredView(source, R.id.view_ignore_sms_code, "field 'mViewIgnoreSmsCode'");
    target.mPayMethodList = Utils.findRequiredViewAsType(source, R.id.list_pay_method, "field 'mPayMethodList'", ListView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mImageIgnoreSmsCode = Utils.findRequiredViewAsType(source, R.id.iv_ignore_sms_code, "field 'mImageIgnoreSmsCode'", ImageView.class);
    // The check box field is bound to the generic R.id.checkbox id, not to an id that names the
    // SMS-code option.
    target.mCbIgnoreSmsCode = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCbIgnoreSmsCode'", CheckBox.class);
    target.mViewTransferpayChargeDesc = Utils.findRequiredView(source, R.id.view_transferpay_charge_desc, "field 'mViewTransferpayChargeDesc'");
    target.mTextLabel = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'mTextLabel'", TextView.class);
    target.mTvRechargeTips = Utils.findRequiredViewAsType(source, R.id.tv__recharge_tips, "field 'mTvRechargeTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMethodListView target = this.target;
    // A second call throws instead of running quietly, because the target reference has already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so any later call fails at the check
    // above.
    this.target = null;

    target.mViewIgnoreSmsCode = null;
    target.mPayMethodList = null;
    target.mBtnSubmit = null;
    target.mImageIgnoreSmsCode = null;
    target.mCbIgnoreSmsCode = null;
    target.mViewTransferpayChargeDesc = null;
    target.mTextLabel = null;
    target.mTvRechargeTips = null;
  }
}
