/*
 * Binds the views of a BonusList.ViewHolder from a source through a ButterKnife finder: inject
 * looks up the "using" image and seven required text views, and reset sets both fields back to
 * null.
 */
package com.welvetor.torrevia.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class BonusList$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final BonusList.ViewHolder target, Object source)
    {
        target.ivUseing = ((ImageView) finder.findRequiredView(source, R.id.iv_using, "field 'ivUseing'"));
        // Array order is the index contract that BonusList's getView relies on: 0 amount, 1 unit,
        // 2 name, 3 limit text, 4 expiry, 5 description, 6 use button.
        target.textViews = ButterKnife.Finder.arrayOf(new TextView[] { (TextView) finder.findRequiredView(source, R.id.tv_cash_amount, "nameViews"), (TextView) finder.findRequiredView(source, R.id.amount_unit, "nameViews"), (TextView) finder.findRequiredView(source, R.id.tv_bonus_name, "nameViews"), (TextView) finder.findRequiredView(source, R.id.coupon_lmt_desp, "nameViews"), (TextView) finder.findRequiredView(source, R.id.tv_expired_time, "nameViews"), (TextView) finder.findRequiredView(source, R.id.txt_debit_desc, "nameViews"), (TextView) finder.findRequiredView(source, R.id.bonus_use, "nameViews") });
    }

    public static void reset(BonusList.ViewHolder target)
    {
        target.ivUseing = null;
        target.textViews = null;
    }
}
