/*
 * Finds fifteen views of a FreeMallActivity layout by id and stores them in the activity's fields,
 * then clears those fields again in unbind. The one-argument constructor passes the window's decor
 * view as the search root to the two-argument constructor, which does all the lookups. Unbind
 * works once per binding, and after it the activity holds no references to these views.
 */
package com.welvetor.torrevia.module.product.freemall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.customview.PagerSlidingTabStrip;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.welvetor.torrevia.R;

public class FreeMallActivity_ViewBinding implements Unbinder {
    private FreeMallActivity target;

    @UiThread
    public FreeMallActivity_ViewBinding(FreeMallActivity target) {
        // Searching from the decor view covers the whole window, so the activity's content view
        // must already be set, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreeMallActivity_ViewBinding(FreeMallActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing under source, and the quoted string
        // names the field in that error. Fields bound with the plain form stay typed as View,
        // while the AsType calls also check the view against the given class.
        target.mNoticeView = Utils.findRequiredView(source, R.id.item_notice, "field 'mNoticeView'");
        target.mHeaderBanner = Utils.findRequiredView(source, R.id.header_with_banner, "field 'mHeaderBanner'");
        target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.rollpager_view, "field 'mRollPagerView'", RollPagerView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabMore = Utils.findRequiredViewAsType(source, R.id.iv_tab_more, "field 'mTabMore'", ImageView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar_bg, "field 'mStatusBar'");
        target.mToolbarView = Utils.findRequiredView(source, R.id.title_layout, "field 'mToolbarView'");
        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
        target.mMoreMenu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'mMoreMenu'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
        target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
        target.mViewBack = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack'");
        target.mViewMenu = Utils.findRequiredView(source, R.id.view_menu, "field 'mViewMenu'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeMallActivity target = this.target;
        // A second unbind throws instead of doing nothing, so a double teardown is reported rather
        // than hidden.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first means that even a later failure leaves this binding without a
        // reference to the activity.
        this.target = null;

        // Nulling every field lets the views be freed along with the layout, so the activity must
        // not use any of these fields after unbind.
        target.mNoticeView = null;
        target.mHeaderBanner = null;
        target.mRollPagerView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mTabMore = null;
        target.mAppBarLayout = null;
        target.mStatusBar = null;
        target.mToolbarView = null;
        target.mBack = null;
        target.mMoreMenu = null;
        target.mTitle = null;
        target.mViewMask = null;
        target.mViewBack = null;
        target.mViewMenu = null;
    }
}
