/*
 * Implements the home-page guide sequence by sharing mutable state across calls. The isShow scan
 * methods match item labels in home modules and store entry indexes in the position fields.
 * showType reads those positions plus the showMarket and showActivity flags to step through guide
 * types in priority order, remembering the current one in cachedShowType. The guideViewTo methods
 * then build overlays: some take a container whose GridView child yields the highlighted cell's
 * rectangle, and one places a fixed square at the bottom centre. Scans must run before showType,
 * because unscanned positions stay -1 and count as absent.
 */
package com.welvetor.torrevia.ui.view.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pellavio.verifypaysdk.view.component.utils.UiUtils;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.system.Application;

import java.util.List;

public class GuidePresenterImpl implements GuidePresenter {


    /**
     * Values follow priority order, and showType only moves forward through it. These are not the
     * codes passed to GuideView.builder().showType(), which uses its own numbering (0, 1, 3, 4, 5,
     * 6 below).
     */
    public static final int TYPE_RED_PACKAGE = 1;
    public static final int TYPE_MARKET = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_OIL = 4;
    public static final int TYPE_PHONE = 5;
    public static final int TYPE_MY = 6;
    /**
     * Stored in phoneRechargePos when the phone entry was found in the other module; being
     * different from -1, it still makes TYPE_PHONE count as available.
     */
    public static final int OTHER_SHOW_PHONE_RECHARGE = -5;

    /**
     * Neither flag is written in this class; showType reads them fresh on every call, so changing
     * them between calls changes which guide comes next.
     */
    public boolean showActivity;
    public boolean showMarket;
    public int marketResponse;

    /**
     * -1 means not found. Each scan sets these but never resets them, so a value from an earlier
     * scan survives a later scan that finds nothing.
     */
    public int redPackagePos = -1;
    public int oilPos = -1;
    public int phoneRechargePos = -1;
    public int phoneOtherRechargePos = -1;

    /**
     * Compared by exact equals against item text, so any change in label text makes the entry
     * unfindable.
     */
    private String oilButtonText = "我要加油";
    private String phoneRechargeButtonText = "手机充值";
    private String redPackageButtonText = "我的红包";


    /**
     * -1 until the first showType call; afterwards it holds the guide type last returned.
     */
    private int cachedShowType = -1;

    @Override
    public void guideViewToRedPackage(View view, Activity activity, GuideView.OnDismissListener onDismissListener) {
        // Nothing is shown unless the view is a visible ViewGroup; every GridView child gets its
        // own overlay, so two grids would show two guides.
        if (view instanceof ViewGroup) {
            if (view.getVisibility() == View.VISIBLE) {
                ViewGroup group = (ViewGroup) view;
                int count2 = group.getChildCount();
                for (int j = 0; j < count2; j++) {
                    View v = group.getChildAt(j);
                    if (v instanceof GridView) {
                        SpecialModel specialModel = GuideUtils.getSpecialModelForGridView(activity, v, redPackagePos);
                        // Pulls the highlight's bottom edge up by 3 dp.
                        specialModel.buttom -= UiUtils.dip2px(activity, 3);
                        GuideView.builder(activity)
                                .addHighLightGuidView(specialModel).setHighLightStyle(0)
                                .setOnDismissListener(onDismissListener)
                                .showType(0)
                                .show();
                    }
                }
            }
        }
    }

    @Override
    public void guideViewToMarket(List views, Activity activity, GuideView.OnDismissListener onDismissListener) {
        GuideView.builder(activity)
                .setHighLightStyle(0)
                .setOnDismissListener(onDismissListener)
                .addHighLightGuidView(views, 25)
                .showType(4)
                .show();
    }

    @Override
    public void guideViewToOil(View view, Activity activity, GuideView.OnDismissListener onDismissListener) {
        GuideView.builder(activity)
                .setHighLightStyle(0)
                .setOnDismissListener(onDismissListener)
                .addHighLightGuidView(view)
                .setHighLisghtPadding(30)
                .showType(3)
                .show();
    }

    @Override
    public void guideViewToPhone(View view, Activity activity, GuideView.OnDismissListener onDismissListener) {
        GuideView.builder(activity)
                .setHighLightStyle(0)
                .setOnDismissListener(onDismissListener)
                .addHighLightGuidView(view)
                .setHighLisghtPadding(30)
                .showType(1)
                .show();
    }

    @Override
    public void guideViewToPhoneOtherModule(View view, Activity activity, GuideView.OnDismissListener onDismissListener) {
        // Same GridView walk as the red-package guide, but using the cell found by
        // isShowPhoneRechargeOtherMoudle.
        if (view instanceof ViewGroup) {
            if (view.getVisibility() == View.VISIBLE) {
                ViewGroup group = (ViewGroup) view;
                int count2 = group.getChildCount();
                for (int j = 0; j < count2; j++) {
                    View v = group.getChildAt(j);
                    if (v instanceof GridView) {
                        SpecialModel specialModel = GuideUtils.getSpecialModelForGridView(activity, v, phoneOtherRechargePos);
                        // 设置其大小
                        specialModel.setTop(specialModel.top + UiUtils.dip2px(activity, 20));
                        specialModel.setButtom((specialModel.buttom - UiUtils.dip2px(activity, 20)));
                        GuideView.builder(activity)
                                .addHighLightGuidView(specialModel).setHighLightStyle(0)
                                .setOnDismissListener(onDismissListener)
                                .showType(6)
                                .show();
                    }
                }
            }
        }
    }

    @Override
    public void guideViewToMy(Activity activity, GuideView.OnDismissListener onDismissListener) {
        // Builds a 52 dp square centred horizontally and resting on the bottom edge of the screen.
        // For example, with a 1080 px wide screen and 52 dp converting to 156 px, left is 540 − 78
        // = 462, right is 618, and top is the screen height minus 156.
        SpecialModel my = new SpecialModel();
        int screenWidth = GuideUtils.getScreenWidth(activity);
        int screenHeigh = GuideUtils.getScreenHeigh(activity);
        my.width = UiUtils.dip2px(activity, 52);
        my.height = UiUtils.dip2px(activity, 52);
        my.left = (screenWidth / 2) - (my.width / 2);
        my.top = screenHeigh - my.height;
        my.right = (screenWidth / 2) + (my.width / 2);
        my.buttom = screenHeigh;
        GuideView.builder(activity)
                .addHighLightGuidView(my).setHighLightStyle(1)
                .setOnDismissListener(onDismissListener)
                .showType(5)
                .show();
    }

    @Override
    public void isShowRedPackage(List<HomeModule> modules) {
        if(modules == null){
            return;
        }
        for(HomeModule module : modules){
            List<HomeFunctionItem> items = module.getDesc();
            if(items != null){
                for(int i = 0 ; i<items.size() ; i++){
                    HomeFunctionItem item = items.get(i);
                    if(redPackageButtonText.equals(item.getTxt()) ){
                        redPackagePos = i;
                    }
                }
            }
        }
    }

    @Override
    public void isShowOilAndPhoneRechargeGuide(HomeModule module) {
        if(module == null){
            return;
        }
        List<HomeFunctionItem> items = module.getDesc();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HomeFunctionItem item = items.get(i);
            if (item != null && oilButtonText.equals(item.getTxt()) ) {
                oilPos = i;
            }else if(item != null && phoneRechargeButtonText.equals(item.getTxt()) ){
                phoneRechargePos = i;
            }
        }
    }

    @Override
    public void isShowPhoneRechargeOtherMoudle(HomeModule modulesOther) {
        if(modulesOther == null){
            return;
        }
        List<HomeFunctionItem> items = modulesOther.getDesc();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HomeFunctionItem item = items.get(i);
            if (item != null && phoneRechargeButtonText.equals(item.getTxt())) {
                if (i == 0 || i == 1) {
                    phoneOtherRechargePos = i;
                    phoneRechargePos = OTHER_SHOW_PHONE_RECHARGE;
                }
            }
        }
    }

    @Override
    public boolean checkPageStatus(Activity activity, boolean showPageGuide) {
        boolean isTopMainTab = false;
        int currentTabIndex = -1;
        if (activity instanceof MainTabActivity) {
            try {
                currentTabIndex = ((MainTabActivity) activity).getCurrentTabIndex();
                if (Application.activityList != null && Application.activityList.size() != 0) {
                    isTopMainTab = Application.activityList.get(Application.activityList.size() - 1) instanceof MainTabActivity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentTabIndex == 0 && showPageGuide && isTopMainTab;
    }

    @Override
    public int showType() {
        if (cachedShowType == -1) { //初始化
            if (redPackagePos == 1 || redPackagePos == 0) {
                return cachedShowType = TYPE_RED_PACKAGE;
            } else {
                if (showMarket) {
                    return cachedShowType = TYPE_MARKET;
                } else if (showActivity) {
                    return  cachedShowType = TYPE_ACTIVITY;
                } else if (oilPos != -1) {
                    return cachedShowType =  TYPE_OIL;
                } else if (phoneRechargePos != -1) {
                    return cachedShowType = TYPE_PHONE;
                } else {
                    return cachedShowType = TYPE_MY;
                }
            }
        }
        else if(cachedShowType == TYPE_RED_PACKAGE){ // 当前引导页的显示为红包引导页
            if (showMarket) {
                return cachedShowType = TYPE_MARKET;
            } else if (showActivity) {
                return cachedShowType = TYPE_ACTIVITY;
            } else if (oilPos != -1) {
                return cachedShowType = TYPE_OIL;
            } else if (phoneRechargePos != -1) {
                return cachedShowType = TYPE_PHONE;
            } else {
                return cachedShowType = TYPE_MY;
            }
        }
        else if(cachedShowType == TYPE_MARKET){
            if (showActivity) {
                return cachedShowType =  TYPE_ACTIVITY;
            } else if (oilPos != -1) {
                return cachedShowType = TYPE_OIL;
            } else if (phoneRechargePos != -1) {
                return cachedShowType =  TYPE_PHONE;
            } else {
                return cachedShowType =  TYPE_MY;
            }
        }
        else if(cachedShowType == TYPE_ACTIVITY){
            if (oilPos != -1) {
                return cachedShowType =  TYPE_OIL;
            } else if (phoneRechargePos != -1) {
                return cachedShowType =  TYPE_PHONE;
            } else {
                return cachedShowType =  TYPE_MY;
            }
        }
        else if(cachedShowType == TYPE_OIL){
            if (phoneRechargePos != -1) {
                return cachedShowType = TYPE_PHONE;
            } else {
                return cachedShowType =  TYPE_MY;
            }
        }
        else{
            return cachedShowType = TYPE_MY;
        }
    }

    /**
     * Reads the current guide without advancing; returns -1 before the first showType call.
     */
    public int getShowType(){
        return cachedShowType;
    }

}
