/*
 * Fills and clears a product list row holder: inject looks up the seven row views by resource id,
 * casting most of them to TextView, and reset nulls all seven fields. It must list the same fields
 * as the holder's @InjectView annotations.
 */
package com.welvetor.torrevia.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.torrevia.core.ui.autofittextview.AutofitTextView;

public class ProductFragment$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProductFragment.ViewHolder target, Object source) {
        target.prdName = (TextView) finder.findRequiredView(source, R.id.tv_prd_name, "field 'prdName'");
        // Cast to AutofitTextView because the adapter calls getAutofitHelper on this view for
        // every bind.
        target.prdIncome = (AutofitTextView) finder.findRequiredView(source, R.id.tv_prd_income, "field 'prdIncome'");
        target.prdDesc = (TextView) finder.findRequiredView(source, R.id.tv_prd_desc, "field 'prdDesc'");
        target.prdIncomeDesc = (TextView) finder.findRequiredView(source, R.id.tv_prd_income_desc, "field 'prdIncomeDesc'");
        // Kept as a plain View because the adapter only sets its background color: blue for item
        // type "2", the highlight color otherwise.
        target.prdIncomeType = finder.findRequiredView(source, R.id.tv_prd_income_type, "field 'prdIncomeType'");
        target.prdIncomeHeader = (TextView) finder.findRequiredView(source, R.id.tv_prd_income_header, "field 'prdIncomeHeader'");
        target.cornerTips = (TextView) finder.findRequiredView(source, R.id.corner_tips, "field 'cornerTips'");
    }

    public static void reset(ProductFragment.ViewHolder target) {
        target.prdName = null;
        target.prdIncome = null;
        target.prdDesc = null;
        target.prdIncomeDesc = null;
        target.prdIncomeType = null;
        target.prdIncomeHeader = null;
        target.cornerTips = null;
    }
}
