/*
 * Converts density-independent sizes to pixels and reads the system status bar height and the
 * theme's action bar height.
 */
package com.torrevia.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;

/**
 * View sizes: dp to px, status bar and tool bar heights.
 */
public class ViewUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds the result: 3dp at density 1.5 is 4.5, and adding
        // 0.5 gives 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the system has no such resource.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getToolBarHeight(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Gives 0 when the theme sets no actionBarSize; recycle must follow the read.
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return height;
    }
}
