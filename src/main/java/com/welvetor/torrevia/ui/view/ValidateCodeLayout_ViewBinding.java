/*
 * Binds ValidateCodeLayout's code input and obtain button from a source view and nulls them on
 * unbind. The two-argument form searches the given source. setContentView passes its inflated
 * child as that source, before the child is added to the layout. A second unbind call throws
 * because the target is cleared first.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ValidateCodeLayout_ViewBinding implements Unbinder {
  private ValidateCodeLayout target;

  @UiThread
  public ValidateCodeLayout_ViewBinding(ValidateCodeLayout target) {
    // The one-argument form uses the layout itself as the source, so the two views must already be
    // inside it.
    this(target, target);
  }

  @UiThread
  public ValidateCodeLayout_ViewBinding(ValidateCodeLayout target, View source) {
    this.target = target;

    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.obtain_status = Utils.findRequiredViewAsType(source, R.id.btn_obtain_status, "field 'obtain_status'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateCodeLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.obtain_status = null;
  }
}
