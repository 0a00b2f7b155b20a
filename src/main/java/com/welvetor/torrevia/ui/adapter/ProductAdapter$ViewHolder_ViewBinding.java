/*
 * Connects the seven fields of ProductAdapter.ViewHolder to the views of a product row, and clears
 * them on unbind. The constructor looks up each view by id. unbind nulls every field once and
 * throws IllegalStateException if the bindings were already cleared. Because unbind is marked
 * CallSuper and the class is not final, a subclass that overrides it must call this version.
 */
package com.welvetor.torrevia.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.autofittextview.AutofitTextView;
import com.welvetor.torrevia.R;

public class ProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductAdapter.ViewHolder holder;

  @UiThread
  public ProductAdapter$ViewHolder_ViewBinding(ProductAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.prdName = Utils.findRequiredViewAsType(view, R.id.tv_prd_name, "field 'prdName'", TextView.class);
    // prdIncome must be an AutofitTextView, since ProductAdapter calls getAutofitHelper on it.
    holder.prdIncome = Utils.findRequiredViewAsType(view, R.id.tv_prd_income, "field 'prdIncome'", AutofitTextView.class);
    holder.prdDesc = Utils.findRequiredViewAsType(view, R.id.tv_prd_desc, "field 'prdDesc'", TextView.class);
    holder.prdIncomeDesc = Utils.findRequiredViewAsType(view, R.id.tv_prd_income_desc, "field 'prdIncomeDesc'", TextView.class);
    // Declared as a plain View, because only its background colour is set.
    holder.prdIncomeType = Utils.findRequiredView(view, R.id.tv_prd_income_type, "field 'prdIncomeType'");
    holder.prdIncomeHeader = Utils.findRequiredViewAsType(view, R.id.tv_prd_income_header, "field 'prdIncomeHeader'", TextView.class);
    holder.cornerTips = Utils.findRequiredViewAsType(view, R.id.corner_tips, "field 'cornerTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes a second unbind fail at the null check.
    this.holder = null;

    holder.prdName = null;
    holder.prdIncome = null;
    holder.prdDesc = null;
    holder.prdIncomeDesc = null;
    holder.prdIncomeType = null;
    holder.prdIncomeHeader = null;
    holder.cornerTips = null;
  }
}
