/*
 * Binds a SplashScreenActivity to its layout with ButterKnife. The constructor looks up an image
 * view, a skip button and a plain view by id and stores them on the activity. unbind() nulls them
 * and refuses to run twice.
 */
package com.welvetor.torrevia.module.ucenter.enter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // Looks up views under the decor view, which needs the activity's content view already in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here with a message that names the field, rather than
    // surfacing later as a null.
    target.im = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'im'", ImageView.class);
    target.mBtnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'mBtnSkip'", Button.class);
    target.fake_view = Utils.findRequiredView(source, R.id.fake_view, "field 'fake_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenActivity target = this.target;
    // target doubles as the bound marker, so calling unbind() again after it was cleared throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im = null;
    target.mBtnSkip = null;
    target.fake_view = null;
  }
}
