/*
 * Wires the four views of a plain goods row into its holder: picture, name, price and the
 * clickable item container. Each is found by resource id in the inflated row. unbind nulls those
 * fields and the binding's own holder reference, so a second unbind throws instead of passing
 * silently. It matches the header-row binding except that there is no sub-class grid.
 */
package com.welvetor.torrevia.module.product.freemall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class FreeMallGoodsFragment$GoodsAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private FreeMallGoodsFragment.GoodsAdapter.NormalViewHolder target;

  @UiThread
  public FreeMallGoodsFragment$GoodsAdapter$NormalViewHolder_ViewBinding(FreeMallGoodsFragment.GoodsAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the row or has a different view
    // type.
    target.mGoodsPic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'mGoodsPic'", ImageView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mGoodsPrice'", TextView.class);
    target.mItemView = Utils.findRequiredView(source, R.id.view_item, "field 'mItemView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeMallGoodsFragment.GoodsAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsPic = null;
    target.mGoodsName = null;
    target.mGoodsPrice = null;
    target.mItemView = null;
  }
}
