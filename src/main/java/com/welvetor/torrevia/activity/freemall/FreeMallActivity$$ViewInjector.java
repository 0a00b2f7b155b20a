/*
 * Binds the views of FreeMallActivity's layout to its fields, and clears them again. inject looks
 * up fourteen views by resource id through the ButterKnife Finder and casts each one where the
 * field's type is narrower than View. reset sets the same fourteen fields back to null.
 */
package com.welvetor.torrevia.activity.freemall;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.torrevia.core.ui.customview.PagerSlidingTabStrip;
import com.torrevia.core.ui.rollviewpager.RollPagerView;

public class FreeMallActivity$$ViewInjector {
  /**
   * Each lookup passes the Finder the source to search and a description that names the target
   * field. ButterKnife puts that description in the error it raises when the id is not found, so a
   * missing id stops injection at that field. Fields without a cast (mHeaderBanner, mStatusBar,
   * mToolbarView and the three plain views) accept any View type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, FreeMallActivity target, Object source) {
    target.mHeaderBanner = finder.findRequiredView(source, R.id.header_with_banner, "field 'mHeaderBanner'");
    target.mRollPagerView = (RollPagerView) finder.findRequiredView(source, R.id.rollpager_view, "field 'mRollPagerView'");
    target.mTabLayout = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mTabMore = (ImageView) finder.findRequiredView(source, R.id.iv_tab_more, "field 'mTabMore'");
    target.mAppBarLayout = (AppBarLayout) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mStatusBar = finder.findRequiredView(source, R.id.status_bar_bg, "field 'mStatusBar'");
    target.mToolbarView = finder.findRequiredView(source, R.id.title_layout, "field 'mToolbarView'");
    target.mBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'mBack'");
    target.mMoreMenu = (ImageView) finder.findRequiredView(source, R.id.more_menu, "field 'mMoreMenu'");
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mViewMask = finder.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
    target.mViewBack = finder.findRequiredView(source, R.id.view_back, "field 'mViewBack'");
    target.mViewMenu = finder.findRequiredView(source, R.id.view_menu, "field 'mViewMenu'");
  }

  /**
   * Nulls the same fields in the same order that inject assigns them. Afterwards the activity
   * holds none of the views it was given, and any of its code that reads these fields must handle
   * null.
   */
  public static void reset(FreeMallActivity target) {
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
