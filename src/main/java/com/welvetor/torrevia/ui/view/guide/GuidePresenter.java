/*
 * Declares the contract for the home-page first-run guide: scan methods record where entries sit
 * among home modules, showType picks which guide to show next by priority, checkPageStatus gates
 * display, and each guideViewTo method draws a highlight overlay and reports dismissal through the
 * given listener.
 */
package com.welvetor.torrevia.ui.view.guide;

import android.app.Activity;
import android.view.View;

import com.welvetor.torrevia.entity.item.HomeModule;

import java.util.List;

public interface GuidePresenter {

    // 显示引导页优先级 从大到小：
    // 1.红包 2.理财 3.活动 4.加油 5.手机充值 6.我

    void guideViewToRedPackage(View view, Activity activity, GuideView.OnDismissListener onDismissListener);

    void guideViewToPhone(View view, Activity activity, GuideView.OnDismissListener onDismissListener);

    void guideViewToPhoneOtherModule(View view, Activity activity, GuideView.OnDismissListener onDismissListener);

    void guideViewToOil(View view, Activity activity, GuideView.OnDismissListener onDismissListener);

    /**
     * Takes a raw List of views to highlight together, unlike the single-view variants beside it.
     */
    void guideViewToMarket(List views, Activity activity, GuideView.OnDismissListener onDismissListener);

    void guideViewToMy(Activity activity, GuideView.OnDismissListener onDismissListener);

    // 查找红包入口的位置
    void isShowRedPackage(List<HomeModule> modules);

    // 查找加油和手机充值入口的位置
    void isShowOilAndPhoneRechargeGuide(HomeModule modulesMarket);

    //手机充值引导页显示在不同的模块
    void isShowPhoneRechargeOtherMoudle(HomeModule modulesOther);

    // 判断当前是否在首页且首页位于栈顶
    boolean checkPageStatus(Activity activity, boolean showPageGuide);

    //优先级 判断显示哪个页面 返回引导页显示的Type Type也可以用来判断是否显示页面
    int showType();



}
