/*
 * Looks up nine views of the trusteeship-opening screen by id into the target's fields and
 * attaches one debounced click handler. That handler, on the question link, calls
 * target.questionLink with the clicked view. The one-argument constructor searches the window's
 * decor view, so the layout must be in place first. unbind nulls the fields, detaches the listener
 * and may be called only once.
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

import com.welvetor.torrevia.R;

public class PATrusteeshipOpening_ViewBinding implements Unbinder {
  private PATrusteeshipOpening target;

  /**
   * Kept so unbind can remove the listener, since the question link has no field on the target.
   */
  private View questionLinkView;

  @UiThread
  public PATrusteeshipOpening_ViewBinding(PATrusteeshipOpening target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PATrusteeshipOpening_ViewBinding(final PATrusteeshipOpening target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mAccName = Utils.findRequiredViewAsType(source, R.id.acc_name, "field 'mAccName'", EditText.class);
    target.mAccId = Utils.findRequiredViewAsType(source, R.id.acc_id, "field 'mAccId'", EditText.class);
    target.mEditPhoneNo = Utils.findRequiredViewAsType(source, R.id.edit_phone_no, "field 'mEditPhoneNo'", EditText.class);
    target.mErrorTips = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'mErrorTips'", TextView.class);
    target.mCheckBoxAgree = Utils.findRequiredViewAsType(source, R.id.check_agree_item, "field 'mCheckBoxAgree'", CheckBox.class);
    target.mProtocolView = Utils.findRequiredViewAsType(source, R.id.protocol_view, "field 'mProtocolView'", LinearLayout.class);
    target.mBtnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    target.topImage = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'topImage'", ImageView.class);
    // The description string names only the method because no field receives this view; it appears
    // in the exception Utils throws if the id is missing.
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
    PATrusteeshipOpening target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mAccName = null;
    target.mAccId = null;
    target.mEditPhoneNo = null;
    target.mErrorTips = null;
    target.mCheckBoxAgree = null;
    target.mProtocolView = null;
    target.mBtnAgree = null;
    target.topImage = null;

    // The anonymous listener references target, so removing it stops the view from keeping the
    // activity reachable.
    questionLinkView.setOnClickListener(null);
    questionLinkView = null;
  }
}
