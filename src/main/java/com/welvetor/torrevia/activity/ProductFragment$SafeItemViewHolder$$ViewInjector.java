/*
 * Fills and clears a SafeItemViewHolder: inject looks up the title, the subtitle and the
 * background image in one grid row by resource id, and reset nulls the same three fields.
 */
package com.welvetor.torrevia.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ProductFragment$SafeItemViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProductFragment.SafeItemViewHolder target, Object source) {
        target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_subtitle = (TextView) finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        // The field imgView is bound to the img_bg id.
        target.imgView = (ImageView) finder.findRequiredView(source, R.id.img_bg, "field 'imgView'");
    }

    public static void reset(ProductFragment.SafeItemViewHolder target) {
        target.tv_title = null;
        target.tv_subtitle = null;
        target.imgView = null;
    }
}
