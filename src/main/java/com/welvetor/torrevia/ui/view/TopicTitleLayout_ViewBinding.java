/*
 * Binds a TopicTitleLayout's title and description text views from a source view and nulls them
 * again on unbind. The one-argument constructor uses the layout itself as the source, so its child
 * views must already be inflated when it runs. Because unbind clears the target first, a second
 * call throws.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class TopicTitleLayout_ViewBinding implements Unbinder {
  private TopicTitleLayout target;

  @UiThread
  public TopicTitleLayout_ViewBinding(TopicTitleLayout target) {
    this(target, target);
  }

  @UiThread
  public TopicTitleLayout_ViewBinding(TopicTitleLayout target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_main, "field 'mTitleView'", TextView.class);
    target.mDespView = Utils.findRequiredViewAsType(source, R.id.title_desp, "field 'mDespView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicTitleLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDespView = null;
  }
}
