/*
 * Android display helpers that read status bar, action bar and screen sizes, and color the status
 * bar by making it translucent and drawing a colored view behind it. Sizes come from the
 * application context's resources, captured when the class loads. setStatusBar tags the view it
 * adds with an id so that a later call can find it at the same position and recolor it rather than
 * add another. Two vendor-specific methods use reflection to switch status bar icons to dark,
 * returning false instead of throwing when anything fails.
 */
package com.welvetor.torrevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.system.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @className: DisplayUtil
 * @description: 安卓4.4以上版本沉浸式设置
 */

public class DisplayUtil {

    /**
     * Resolved during class initialization, so the Application singleton must already hold its
     * application before any method of this class is first called; otherwise class loading itself
     * fails.
     */
    private static Context context = Application.getInstance().getApplication().getApplicationContext();
    private static Resources resources = context.getResources();



    /**
     * 判断是否支持   透明状态栏/全屏  模式
     *
     * @param activity
     * @return true支持透明状态栏和全屏，false 不支持
     */
    public static boolean hasTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status flag is tested; for example, a window with just
        // FLAG_FULLSCREEN set returns false.
        if ((attributes.flags & flagTranslucentStatus) != 0) {
            return true;
        }

        return false;
    }

    /**
     * activity 是否使用ActionBar
     *
     * @param activity
     * @return 始终返回false
     */
    public static boolean hasActionBar(Activity activity) {
        return false;
    }

    /**
     * 获取 系统状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the dimension is not found, so the height stays 0 instead
        // of raising an exception.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取actionBar高度
     *
     * @param activity
     * @return
     */
    public static int getActionBarHeight(Activity activity) {
        int actionBarHeight = 0;
        // Below KitKat no lookup is done and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedValue tv = new TypedValue();
            // The resolved attribute holds a packed dimension, which complexToDimensionPixelSize
            // converts to pixels using this activity's display metrics.
            activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * 设置状态栏颜色。
     *
     * @param activity
     */
    public static void setStatusBar(Activity activity, int statusBarColor) {
        // On versions below KitKat the call changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams;
            Window window = activity.getWindow();
            // 隐藏原先的状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 若StatusBarBg已存在
            ViewGroup rootView = (ViewGroup) window.getDecorView();
            // The decor view's second child is where an earlier call of this method left its
            // colored view; only a view carrying the status_bar_bg id is reused.
            if (rootView.getChildCount() > 1) {
                View statusBarView = rootView.getChildAt(1);
                if (statusBarView == null
                        || statusBarView.getId() != R.id.status_bar_bg) {
                    // A second child with some other id is not replaced; the new colored view is
                    // appended after the existing children.
                    layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            getStatusBarHeight());
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = getStatusBarHeight();
                    layoutParams.gravity = Gravity.TOP;
                    statusBarView = new View(activity);
                    statusBarView.setBackgroundColor(statusBarColor);
                    statusBarView.setId(R.id.status_bar_bg);
                    rootView.addView(statusBarView, layoutParams);
                } else {
                    // Reuses the earlier view: its height is set again from the current status bar
                    // height, then it is recolored.
                    layoutParams = (FrameLayout.LayoutParams) statusBarView
                            .getLayoutParams();
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = getStatusBarHeight();
                    layoutParams.gravity = Gravity.TOP;
                    statusBarView.setLayoutParams(layoutParams);
                    statusBarView.setBackgroundColor(statusBarColor);
                }
            } else {
                // Only one child exists, so the colored view is added and becomes the second
                // child, which is the position a later call checks.
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight());
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = getStatusBarHeight();
                layoutParams.gravity = Gravity.TOP;
                View statusBarView = new View(activity);
                statusBarView.setBackgroundColor(statusBarColor);
                statusBarView.setId(R.id.status_bar_bg);
                rootView.addView(statusBarView, layoutParams);
            }
        }
    }


    /**
     * Pixel size of the display as reported by the application resources; it is not tied to any
     * activity window.
     */
    public static int getScreenHeight() {
        DisplayMetrics outMetrics = resources.getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics outMetrics = resources.getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    /**
     * @param window   需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     * <p>
     */

   public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The class, field and method are looked up by name at run time; if any is absent
                // the exception is swallowed and false is returned.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask: with the dark-mode flag as both, the
                    // bit is set; with 0 as the value, the bit is cleared.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
   }


    /**
     * @param window   需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     * <p>
     */

   public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field; the current flags come from the second field
                // on this window's LayoutParams, are changed only at that bit, then written back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing to the field alone does not affect the window; setAttributes applies the
                // changed LayoutParams.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
   }
}
