/*
 * Binds the views of the income overview screen onto a MyIncomeActivity, including the filter
 * drop-down menus, the list header, the summary figures, the income list, and the ad and tips
 * panels. Every lookup runs against one root view in the constructor and throws if an id is
 * missing, so the layout must contain all of them. unbind clears the same fields in the same set
 * and can run only once per binding object.
 */
package com.welvetor.torrevia.module.asset.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevia.core.ui.scrollview.AutoLoadMoreScrollView;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.DropDownMenu;

/**
 * Keeps the activity until unbind; null afterwards.
 */
public class MyIncomeActivity_ViewBinding implements Unbinder {
    private MyIncomeActivity target;

    @UiThread
    public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
        // Uses the decor view as the lookup root, so setContentView must already have happened.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View source) {
        this.target = target;

        // Two DropDownMenu instances are bound, one here and one at dropDownMenuInMain, and both
        // are required to exist in the layout.
        target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
        // The mask and filter list are kept as separate fields from the menus, so the activity
        // controls them directly.
        target.maskView = Utils.findRequiredView(source, R.id.mask_bg, "field 'maskView'");
        target.filterListView = Utils.findRequiredViewAsType(source, R.id.popup_list, "field 'filterListView'", ListView.class);
        target.dropDownMenuInMain = Utils.findRequiredViewAsType(source, R.id.dropDownMenu_in_main, "field 'dropDownMenuInMain'", DropDownMenu.class);
        // Two header views are bound, one in the main content and one on top, and neither may be
        // absent.
        target.headerInMain = Utils.findRequiredView(source, R.id.income_header_in_main, "field 'headerInMain'");
        target.headerOnTop = Utils.findRequiredView(source, R.id.income_header_on_top, "field 'headerOnTop'");
        target.filterContainer = Utils.findRequiredView(source, R.id.filter_container, "field 'filterContainer'");
        // The figure bound here must be a MagicTextView, not just a TextView, or the cast check
        // throws.
        target.mPreIncome = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'mPreIncome'", MagicTextView.class);
        target.mTotalCapital = Utils.findRequiredViewAsType(source, R.id.total_capital, "field 'mTotalCapital'", TextView.class);
        target.mLastBonus = Utils.findRequiredViewAsType(source, R.id.last_day_bonus, "field 'mLastBonus'", TextView.class);
        target.gotoHelp = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'gotoHelp'", ImageView.class);
        // The root id must resolve to an AutoLoadMoreScrollView. This field gives the activity the
        // scroll container itself rather than a plain View.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mScrollView'", AutoLoadMoreScrollView.class);
        // The empty panel, list panel and load-status text sit beside the list itself as separate
        // fields.
        target.listEmptyPanel = Utils.findRequiredView(source, R.id.empty_panel_income, "field 'listEmptyPanel'");
        target.income_detail = Utils.findRequiredView(source, R.id.rl_income_detail, "field 'income_detail'");
        target.listPanel = Utils.findRequiredView(source, R.id.list_panel_1, "field 'listPanel'");
        target.mIncomeFlowList = Utils.findRequiredViewAsType(source, R.id.list_income, "field 'mIncomeFlowList'", ListView.class);
        target.listLoadStatusView = Utils.findRequiredViewAsType(source, R.id.list_init_status, "field 'listLoadStatusView'", TextView.class);
        // The ad views are split into a text panel and an image panel, each with its own container
        // and content views.
        target.adPanel = Utils.findRequiredView(source, R.id.ad_panel, "field 'adPanel'");
        target.adIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'adIcon'", ImageView.class);
        target.adContent = Utils.findRequiredViewAsType(source, R.id.ad_content, "field 'adContent'", TextView.class);
        target.adImgPanel = Utils.findRequiredView(source, R.id.img_ad_panel, "field 'adImgPanel'");
        target.adImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'adImg'", ImageView.class);
        // The tips panel, its content and its button are three independent required views.
        target.tipsPanel = Utils.findRequiredView(source, R.id.tips_panel, "field 'tipsPanel'");
        target.tipsContent = Utils.findRequiredViewAsType(source, R.id.tips_content, "field 'tipsContent'", TextView.class);
        target.tipsBtn = Utils.findRequiredViewAsType(source, R.id.tips_btn, "field 'tipsBtn'", TextView.class);
        target.mTrusteeshipStatus = Utils.findRequiredViewAsType(source, R.id.tv_trusteeship_status, "field 'mTrusteeshipStatus'", TextView.class);
    }

    /**
     * Runs once. Subclasses overriding it must call through because of CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        MyIncomeActivity target = this.target;
        // A second call throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference the constructor set, so the activity keeps no part of the
        // view tree alive after unbinding.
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
