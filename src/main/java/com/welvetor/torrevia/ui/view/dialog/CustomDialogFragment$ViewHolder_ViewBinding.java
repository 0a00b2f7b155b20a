/*
 * Fills the ten view fields of CustomDialogFragment.ViewHolder from a source view and later clears
 * them. The constructor looks up each field's id under source, casting where the field needs a
 * ViewGroup, TextView or Button. A missing id makes the lookup throw, with the quoted field name
 * in its message. unbind nulls the same fields so the holder stops keeping the views, and it may
 * run only once per binding.
 */
package com.welvetor.torrevia.ui.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class CustomDialogFragment$ViewHolder_ViewBinding implements Unbinder {
  private CustomDialogFragment.ViewHolder target;

  @UiThread
  public CustomDialogFragment$ViewHolder_ViewBinding(CustomDialogFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.btnLayout = Utils.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'");
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ViewGroup.class);
    target.layoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.viewMiddle = Utils.findRequiredView(source, R.id.view_middle, "field 'viewMiddle'");
    // The neutral fields use the layout_btn_other and btn_other ids, so any layout bound here must
    // carry those names.
    target.layoutBtnNeutral = Utils.findRequiredView(source, R.id.layout_btn_other, "field 'layoutBtnNeutral'");
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnNegative'", Button.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'btnPositive'", Button.class);
    target.btnNeutral = Utils.findRequiredViewAsType(source, R.id.btn_other, "field 'btnNeutral'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialogFragment.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding also stops
    // holding the holder.
    this.target = null;

    target.btnLayout = null;
    target.layoutContent = null;
    target.layoutTitle = null;
    target.viewMiddle = null;
    target.layoutBtnNeutral = null;
    target.tvMessage = null;
    target.tvTitle = null;
    target.btnNegative = null;
    target.btnPositive = null;
    target.btnNeutral = null;
  }
}
