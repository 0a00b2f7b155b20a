/*
 * Fills the four view fields of a plain goods-cell holder from its item layout and nulls them
 * again in reset. The holder's constructor calls inject on itemView, so the fields are ready when
 * setData binds a goods item. A missing id makes findRequiredView fail, with the quoted text
 * naming the field.
 */
package com.welvetor.torrevia.activity.freemall;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class FreeMallGoodsFragment$GoodsAdapter$NormalViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FreeMallGoodsFragment.GoodsAdapter.NormalViewHolder target, Object source) {
    target.mGoodsPic = (ImageView) finder.findRequiredView(source, R.id.iv_goods_pic, "field 'mGoodsPic'");
    target.mGoodsName = (TextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsName'");
    target.mGoodsPrice = (TextView) finder.findRequiredView(source, R.id.tv_goods_price, "field 'mGoodsPrice'");
    target.mItemView = finder.findRequiredView(source, R.id.view_item, "field 'mItemView'");
  }

  public static void reset(FreeMallGoodsFragment.GoodsAdapter.NormalViewHolder target) {
    target.mGoodsPic = null;
    target.mGoodsName = null;
    target.mGoodsPrice = null;
    target.mItemView = null;
  }
}
