/*
 * Binds the crash screen's log text view onto its activity and clears it again: the constructor
 * looks the view up by id in a source view and stores it in the activity field, while unbind nulls
 * both the held target and that field.
 */
package com.welvetor.torrevia.system.crash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class CrashActivity_ViewBinding implements Unbinder {
  private CrashActivity target;

  @UiThread
  public CrashActivity_ViewBinding(CrashActivity target) {
    // With no source given, the lookup runs over the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrashActivity_ViewBinding(CrashActivity target, View source) {
    this.target = target;

    target.mTvCrashLog = Utils.findRequiredViewAsType(source, R.id.tv_crash_log, "field 'mTvCrashLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrashActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCrashLog = null;
  }
}
