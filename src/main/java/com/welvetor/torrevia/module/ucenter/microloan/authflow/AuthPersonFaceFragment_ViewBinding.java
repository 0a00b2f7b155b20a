/*
 * Binds AuthPersonFaceFragment's mRlParent container and routes debounced clicks on R.id.btn_auth
 * to the fragment's click method; unbind nulls the field and removes the listener, and it may run
 * only once.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class AuthPersonFaceFragment_ViewBinding implements Unbinder {
  private AuthPersonFaceFragment target;

  private View btnAuthView;

  @UiThread
  public AuthPersonFaceFragment_ViewBinding(final AuthPersonFaceFragment target, View source) {
    this.target = target;

    View view;
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    // btn_auth has no fragment field; the view is kept in btnAuthView only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_auth, "method 'click'");
    btnAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthPersonFaceFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlParent = null;

    btnAuthView.setOnClickListener(null);
    btnAuthView = null;
  }
}
