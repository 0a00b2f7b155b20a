/*
 * Binds one horizontal product cell to a ProductFragment.SafeItemViewHolder. The constructor looks
 * up the title, the subtitle and the background image under the given cell view. unbind clears
 * those three fields and the target, and a second call throws IllegalStateException.
 */
package com.welvetor.torrevia.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ProductFragment$SafeItemViewHolder_ViewBinding implements Unbinder {
  private ProductFragment.SafeItemViewHolder target;

  @UiThread
  public ProductFragment$SafeItemViewHolder_ViewBinding(ProductFragment.SafeItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the cell layout or the view
    // has the wrong type, so the layout must define all three ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment.SafeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subtitle = null;
    target.imgView = null;
  }
}
