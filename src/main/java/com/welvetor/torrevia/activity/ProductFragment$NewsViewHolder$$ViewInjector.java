/*
 * Fills and clears a NewsViewHolder: inject finds the news image and the divider line by id in one
 * row view, and reset sets both fields back to null.
 */
package com.welvetor.torrevia.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ProductFragment$NewsViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProductFragment.NewsViewHolder target, Object source) {
        target.imgView = (ImageView) finder.findRequiredView(source, R.id.img_news, "field 'imgView'");
        target.divider = finder.findRequiredView(source, R.id.divider_line, "field 'divider'");
    }

    public static void reset(ProductFragment.NewsViewHolder target) {
        target.imgView = null;
        target.divider = null;
    }
}
