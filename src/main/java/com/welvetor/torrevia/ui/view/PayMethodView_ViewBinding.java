/*
 * Connects a PayMethodView to the views inflated into it and later disconnects them. The
 * constructor finds ten required views by id in the source view, casting the text and image views
 * to their widget types, and stores them in the view's fields. unbind() nulls the same fields once
 * and rejects a second call.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class PayMethodView_ViewBinding implements Unbinder {
  private PayMethodView target;

  @UiThread
  public PayMethodView_ViewBinding(PayMethodView target) {
    // Passes the view as its own source, so lookups search the children inflated into it.
    this(target, target);
  }

  @UiThread
  public PayMethodView_ViewBinding(PayMethodView target, View source) {
    this.target = target;

    // A missing id or a mismatched type fails at once, and the quoted field description appears in
    // the error message.
    target.mViewRoot = Utils.findRequiredView(source, R.id.root_view, "field 'mViewRoot'");
    target.mTextPayMethodName = Utils.findRequiredViewAsType(source, R.id.tv_pay_method_name, "field 'mTextPayMethodName'", TextView.class);
    target.mTextPayMethodLimit = Utils.findRequiredViewAsType(source, R.id.tv_pay_method_limit, "field 'mTextPayMethodLimit'", TextView.class);
    target.mTextTagTop = Utils.findRequiredViewAsType(source, R.id.tv_activity_tag_top, "field 'mTextTagTop'", TextView.class);
    // The field name is used exactly as declared in PayMethodView, so both must change together.
    target.mTextTagBotton = Utils.findRequiredViewAsType(source, R.id.tv_activity_tag_bottom, "field 'mTextTagBotton'", TextView.class);
    target.mTextChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTextChange'", TextView.class);
    target.mTextUnavailableTips = Utils.findRequiredViewAsType(source, R.id.tv_unavailable_pay, "field 'mTextUnavailableTips'", TextView.class);
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mImageIcon'", ImageView.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMethodView target = this.target;
    // Throws on a repeat call because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released first, so the check above catches every later call.
    this.target = null;

    target.mViewRoot = null;
    target.mTextPayMethodName = null;
    target.mTextPayMethodLimit = null;
    target.mTextTagTop = null;
    target.mTextTagBotton = null;
    target.mTextChange = null;
    target.mTextUnavailableTips = null;
    target.mImageIcon = null;
    target.mViewTop = null;
    target.mViewBottom = null;
  }
}
