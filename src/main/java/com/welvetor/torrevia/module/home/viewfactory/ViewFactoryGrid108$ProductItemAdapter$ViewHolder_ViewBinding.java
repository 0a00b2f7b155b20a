/*
 * Binds the four product-row views of ViewFactoryGrid108's ViewHolder by id when constructed, and
 * clears them again in unbind.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.autofittextview.AutofitTextView;
import com.welvetor.torrevia.R;

public class ViewFactoryGrid108$ProductItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewFactoryGrid108.ProductItemAdapter.ViewHolder target;

  @UiThread
  public ViewFactoryGrid108$ProductItemAdapter$ViewHolder_ViewBinding(ViewFactoryGrid108.ProductItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with that id or the view is not of the
    // given type; the quoted field name appears in that error.
    target.prdName = Utils.findRequiredViewAsType(source, R.id.prd_name, "field 'prdName'", TextView.class);
    target.prdDesc = Utils.findRequiredViewAsType(source, R.id.prd_desc, "field 'prdDesc'", AutofitTextView.class);
    target.prdMore = Utils.findRequiredViewAsType(source, R.id.prd_more, "field 'prdMore'", TextView.class);
    target.badgeTxt = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'badgeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewFactoryGrid108.ProductItemAdapter.ViewHolder target = this.target;
    // A second call to unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prdName = null;
    target.prdDesc = null;
    target.prdMore = null;
    target.badgeTxt = null;
  }
}
