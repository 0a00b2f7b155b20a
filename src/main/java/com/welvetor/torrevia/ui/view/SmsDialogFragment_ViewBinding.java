/*
 * Binds an SmsDialogFragment's title, send button, progress bar and code input to its fields, and
 * sends clicks on the send, close and ok views to its click method. The constructor looks up each
 * view by id in the given source view. The three view fields keep the click sources so that unbind
 * can still reach them after the target reference is dropped. unbind may run only once: it nulls
 * the target first, so a second call throws.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class SmsDialogFragment_ViewBinding implements Unbinder {
  private SmsDialogFragment target;

  private View sendButtonView;

  private View closeView;

  private View okView;

  @UiThread
  public SmsDialogFragment_ViewBinding(final SmsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The send view is both a bound field and a click source, so it is looked up once and then
    // cast to Button, and one reference serves both roles.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'click'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.validate_code, "field 'mEtCode'", EditText.class);
    // The close and ok views have no field on the fragment; only their click listeners are set,
    // and all three views share the same click method.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'click'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing fields makes it the marker that unbinding has happened.
    this.target = null;

    target.mTvTitle = null;
    target.mBtnSend = null;
    target.mPbLoading = null;
    target.mEtCode = null;

    // Removing the listeners drops the anonymous classes that still hold the fragment, so the
    // views no longer refer to it.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
