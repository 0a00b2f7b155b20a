/*
 * Binds CreditIndexActivity's layout. Three status TextViews are stored into the activity, and
 * four clickable views get listeners that all call the activity's click(View); none of those four
 * is stored on the activity. unbind clears the fields and listeners and fails if it runs twice.
 */
package com.welvetor.torrevia.module.ucenter.microloan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class CreditIndexActivity_ViewBinding implements Unbinder {
  private CreditIndexActivity target;

  private View viewBtnSubmit;

  private View viewCreditIdcard;

  private View viewCreditBankcard;

  private View viewCreditFace;

  @UiThread
  public CreditIndexActivity_ViewBinding(CreditIndexActivity target) {
    // The decor view is the lookup root, so the content layout must be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditIndexActivity_ViewBinding(final CreditIndexActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view is not a TextView.
    target.idCardStatus = Utils.findRequiredViewAsType(source, R.id.status_idcard, "field 'idCardStatus'", TextView.class);
    target.bankCardStatus = Utils.findRequiredViewAsType(source, R.id.status_bankcard, "field 'bankCardStatus'", TextView.class);
    target.faceStatus = Utils.findRequiredViewAsType(source, R.id.status_face, "field 'faceStatus'", TextView.class);
    // Only the View reference is kept, in a binding field, so that unbind can later detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'click'");
    viewBtnSubmit = view;
    // Repeated taps are debounced before they reach click(v). That method must branch on the view
    // id, because the submit, ID card, bank card and face views all share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_idcard, "method 'click'");
    viewCreditIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_bankcard, "method 'click'");
    viewCreditBankcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_face, "method 'click'");
    viewCreditFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idCardStatus = null;
    target.bankCardStatus = null;
    target.faceStatus = null;

    // Removing the listeners drops the views' references to the captured activity.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewCreditIdcard.setOnClickListener(null);
    viewCreditIdcard = null;
    viewCreditBankcard.setOnClickListener(null);
    viewCreditBankcard = null;
    viewCreditFace.setOnClickListener(null);
    viewCreditFace = null;
  }
}
