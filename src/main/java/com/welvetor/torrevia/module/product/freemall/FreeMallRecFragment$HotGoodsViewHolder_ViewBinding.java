/*
 * Binds and releases the three views of one hot-goods list cell. The constructor looks up each
 * required view in the inflated cell and assigns it to the holder's field. unbind nulls those
 * fields again, and this binding can be cleared only once.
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

public class FreeMallRecFragment$HotGoodsViewHolder_ViewBinding implements Unbinder {
  private FreeMallRecFragment.HotGoodsViewHolder target;

  @UiThread
  public FreeMallRecFragment$HotGoodsViewHolder_ViewBinding(FreeMallRecFragment.HotGoodsViewHolder target,
      View source) {
    this.target = target;

    target.mGoodsPic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'mGoodsPic'", ImageView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mGoodsPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeMallRecFragment.HotGoodsViewHolder target = this.target;
    // Clearing `target` before nulling the fields makes a second unbind call throw here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsPic = null;
    target.mGoodsName = null;
    target.mGoodsPrice = null;
  }
}
