/*
 * Binds CreditResultActivity's result icon, title, description and button to its fields, and
 * routes the button's debounced clicks to click(View). unbind releases all of them and may run
 * only once.
 */
package com.welvetor.torrevia.module.ucenter.microloan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class CreditResultActivity_ViewBinding implements Unbinder {
  private CreditResultActivity target;

  private View viewBtnGo;

  @UiThread
  public CreditResultActivity_ViewBinding(CreditResultActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditResultActivity_ViewBinding(final CreditResultActivity target, View source) {
    this.target = target;

    View view;
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result_icon, "field 'mIvResult'", ImageView.class);
    target.mTvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'mTvResultTitle'", TextView.class);
    target.mTvResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_result_desc, "field 'mTvResultDesc'", TextView.class);
    // This one lookup feeds both the mBtnGo field and the listener. The view is also kept so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'click'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", Button.class);
    viewBtnGo = view;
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
    CreditResultActivity target = this.target;
    // A second unbind call lands here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvResult = null;
    target.mTvResultTitle = null;
    target.mTvResultDesc = null;
    target.mBtnGo = null;

    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
