/*
 * Fills the header-row holder's five view fields from its item layout, and reset nulls them all.
 * The holder's constructor calls inject with itemView right after the superclass inflates the
 * layout, so every field is set before setData runs.
 */
package com.welvetor.torrevia.activity.freemall;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class FreeMallGoodsFragment$GoodsAdapter$FirstGoodsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FreeMallGoodsFragment.GoodsAdapter.FirstGoodsViewHolder target, Object source) {
    target.mGoodsPic = (ImageView) finder.findRequiredView(source, R.id.iv_goods_pic, "field 'mGoodsPic'");
    target.mGoodsName = (TextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsName'");
    target.mGoodsPrice = (TextView) finder.findRequiredView(source, R.id.tv_goods_price, "field 'mGoodsPrice'");
    // Unlike the normal cell's holder, this one also takes the sub-class grid view.
    target.mGridView = (GridView) finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mItemView = finder.findRequiredView(source, R.id.view_item, "field 'mItemView'");
  }

  public static void reset(FreeMallGoodsFragment.GoodsAdapter.FirstGoodsViewHolder target) {
    target.mGoodsPic = null;
    target.mGoodsName = null;
    target.mGoodsPrice = null;
    target.mGridView = null;
    target.mItemView = null;
  }
}
