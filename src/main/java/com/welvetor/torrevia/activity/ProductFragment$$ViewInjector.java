/*
 * Binds and unbinds the views of a ProductFragment. inject finds each required view by resource id
 * in the given source and stores it in the fragment's package-visible fields, casting it where the
 * field type needs that. reset sets those same fields back to null. The description string names
 * the field in the finder's error when a view is absent.
 */
package com.welvetor.torrevia.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;

public class ProductFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProductFragment target, Object source) {
        target.mContainerView = (LinearLayout) finder.findRequiredView(source, R.id.view_container, "field 'mContainerView'");
        target.mSwipeRefreshLayout = (CustomSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh_layout, "field 'mSwipeRefreshLayout'");
        target.titleImg = (ImageView) finder.findRequiredView(source, R.id.img_title, "field 'titleImg'");
        target.bottomTips = (TextView) finder.findRequiredView(source, R.id.tips_bottom, "field 'bottomTips'");
        // view_bottom stays a plain View with no cast, because the fragment only toggles its
        // visibility.
        target.view_bottom = finder.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    }

    /**
     * Must clear exactly the fields inject set, so a field added to inject needs a matching null
     * here.
     */
    public static void reset(ProductFragment target) {
        target.mContainerView = null;
        target.mSwipeRefreshLayout = null;
        target.titleImg = null;
        target.bottomTips = null;
        target.view_bottom = null;
    }
}
