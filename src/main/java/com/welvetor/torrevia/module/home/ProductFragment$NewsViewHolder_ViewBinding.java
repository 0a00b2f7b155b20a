/*
 * Binds one news row to a ProductFragment.NewsViewHolder. The constructor finds the image and the
 * divider under the given row view and stores them on the holder. unbind nulls those fields and
 * its own target reference.
 */
package com.welvetor.torrevia.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ProductFragment$NewsViewHolder_ViewBinding implements Unbinder {
  private ProductFragment.NewsViewHolder target;

  @UiThread
  public ProductFragment$NewsViewHolder_ViewBinding(ProductFragment.NewsViewHolder target,
      View source) {
    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgView'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider_line, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment.NewsViewHolder target = this.target;
    // A null target means unbind already ran, so calling it a second time throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.divider = null;
  }
}
