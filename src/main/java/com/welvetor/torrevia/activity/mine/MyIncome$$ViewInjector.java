/*
 * Binds the view fields of a MyIncome activity to views in a layout and clears them again. inject
 * looks up each resource id through the ButterKnife Finder against the given source, casts the
 * result to the field's declared type where that is narrower than View, and assigns it to the
 * matching field. reset sets the same twenty-six fields back to null. inject must run before any
 * of these fields are read, and after reset every one of them is null until inject runs again.
 */
package com.welvetor.torrevia.activity.mine;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;
import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.welvetor.torrevia.ui.view.DropDownMenu;
import com.torrevia.core.ui.textview.MagicTextView;

public class MyIncome$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, so each id must be present in the source's view tree;
     * the quoted field text is the description handed to the Finder for that lookup. A view whose
     * class does not match its cast fails with ClassCastException at that assignment, and the
     * fields after it stay unset.
     */
    public static void inject(ButterKnife.Finder finder, final com.welvetor.torrevia.activity.mine.MyIncome target, Object source) {
        target.dropDownMenu = (DropDownMenu) finder.findRequiredView(source, R.id.dropDownMenu, "field 'dropDownMenu'");
        target.maskView = finder.findRequiredView(source, R.id.mask_bg, "field 'maskView'");
        target.filterListView = (ListView) finder.findRequiredView(source, R.id.popup_list, "field 'filterListView'");
        target.dropDownMenuInMain = (DropDownMenu) finder.findRequiredView(source, R.id.dropDownMenu_in_main, "field 'dropDownMenuInMain'");
        target.headerInMain = finder.findRequiredView(source, R.id.income_header_in_main, "field 'headerInMain'");
        target.headerOnTop = finder.findRequiredView(source, R.id.income_header_on_top, "field 'headerOnTop'");
        target.filterContainer = finder.findRequiredView(source, R.id.filter_container, "field 'filterContainer'");
        target.mPreIncome = (MagicTextView) finder.findRequiredView(source, R.id.total_income, "field 'mPreIncome'");
        target.mTotalCapital = (TextView) finder.findRequiredView(source, R.id.total_capital, "field 'mTotalCapital'");
        target.mLastBonus = (TextView) finder.findRequiredView(source, R.id.last_day_bonus, "field 'mLastBonus'");
        target.gotoHelp = (ImageView) finder.findRequiredView(source, R.id.btn_help, "field 'gotoHelp'");
        // The view with the id root is bound as the auto-loading scroll view, so in the layout
        // that view must be of that type.
        target.mScrollView = (AutoLoadMoreScrollView) finder.findRequiredView(source, R.id.root, "field 'mScrollView'");
        target.listEmptyPanel = finder.findRequiredView(source, R.id.empty_panel_income, "field 'listEmptyPanel'");
        target.income_detail = finder.findRequiredView(source, R.id.rl_income_detail, "field 'income_detail'");
        target.listPanel = finder.findRequiredView(source, R.id.list_panel_1, "field 'listPanel'");
        target.mIncomeFlowList = (ListView) finder.findRequiredView(source, R.id.list_income, "field 'mIncomeFlowList'");
        target.listLoadStatusView = (TextView) finder.findRequiredView(source, R.id.list_init_status, "field 'listLoadStatusView'");
        target.adPanel = finder.findRequiredView(source, R.id.ad_panel, "field 'adPanel'");
        target.adIcon = (ImageView) finder.findRequiredView(source, R.id.ad_icon, "field 'adIcon'");
        target.adContent = (TextView) finder.findRequiredView(source, R.id.ad_content, "field 'adContent'");
        target.adImgPanel = finder.findRequiredView(source, R.id.img_ad_panel, "field 'adImgPanel'");
        target.adImg = (ImageView) finder.findRequiredView(source, R.id.ad_img, "field 'adImg'");
        target.tipsPanel = finder.findRequiredView(source, R.id.tips_panel, "field 'tipsPanel'");
        target.tipsContent = (TextView) finder.findRequiredView(source, R.id.tips_content, "field 'tipsContent'");
        target.tipsBtn = (TextView) finder.findRequiredView(source, R.id.tips_btn, "field 'tipsBtn'");
        target.mTrusteeshipStatus = (TextView) finder.findRequiredView(source, R.id.tv_trusteeship_status, "field 'mTrusteeshipStatus'");
    }

    /**
     * Drops every reference that inject set, in the same order, so the target no longer holds the
     * views; it changes no view state and does not check whether inject ran first.
     */
    public static void reset(com.welvetor.torrevia.activity.mine.MyIncome target) {
        target.dropDownMenu = null;
        target.maskView = null;
        target.filterListView = null;
        target.dropDownMenuInMain = null;
        target.headerInMain = null;
        target.headerOnTop = null;
        target.filterContainer = null;
        target.mPreIncome = null;
        target.mTotalCapital = null;
        target.mLastBonus = null;
        target.gotoHelp = null;
        target.mScrollView = null;
        target.listEmptyPanel = null;
        target.income_detail = null;
        target.listPanel = null;
        target.mIncomeFlowList = null;
        target.listLoadStatusView = null;
        target.adPanel = null;
        target.adIcon = null;
        target.adContent = null;
        target.adImgPanel = null;
        target.adImg = null;
        target.tipsPanel = null;
        target.tipsContent = null;
        target.tipsBtn = null;
        target.mTrusteeshipStatus = null;
    }
}
