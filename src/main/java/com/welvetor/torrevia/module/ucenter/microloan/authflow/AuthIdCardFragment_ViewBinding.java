/*
 * Wires AuthIdCardFragment's views and click handling. It looks up the next button, the front and
 * back info and image views, the sample image and the divider line, and routes clicks on the next
 * button and on the front and back image buttons to the fragment's click method. unbind reverses
 * this by nulling the fragment's fields and detaching the three listeners, and it may run only
 * once.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class AuthIdCardFragment_ViewBinding implements Unbinder {
  private AuthIdCardFragment target;

  private View btnNextView;
  private View frontView;
  private View backView;

  /**
   * Only a constructor with an explicit source view exists, so the caller passes the inflated
   * fragment layout.
   */
  @UiThread
  public AuthIdCardFragment_ViewBinding(final AuthIdCardFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, and the view is kept in btnNextView
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'click'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables
    // clicks after the previous one, so a rapid double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.idcardInfoFront = Utils.findRequiredView(source, R.id.idcard_info_front, "field 'idcardInfoFront'");
    target.idcardInfoBack = Utils.findRequiredView(source, R.id.idcard_info_back, "field 'idcardInfoBack'");
    target.idcardImgFront = Utils.findRequiredView(source, R.id.idcard_img_front, "field 'idcardImgFront'");
    target.idcardImgBack = Utils.findRequiredView(source, R.id.idcard_img_back, "field 'idcardImgBack'");
    target.idcardImgSample = Utils.findRequiredView(source, R.id.img_smaple, "field 'idcardImgSample'");
    target.divideLine = Utils.findRequiredView(source, R.id.line_ui, "field 'divideLine'");
    // iv_front and iv_back get no field on the fragment; only their listeners are bound, and the
    // views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_front, "method 'click'");
    frontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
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
    AuthIdCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.rootView = null;
    target.idcardInfoFront = null;
    target.idcardInfoBack = null;
    target.idcardImgFront = null;
    target.idcardImgBack = null;
    target.idcardImgSample = null;
    target.divideLine = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    frontView.setOnClickListener(null);
    frontView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
