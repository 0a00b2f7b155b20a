/*
 * Screen helpers for Android activities: they measure the status bar, the action bar and the
 * screen, set status bar flags, and rescale display density so that a layout sized in dp spans a
 * fixed 360 dp width. setCustomDensity stores the first observed system density and font density
 * in static fields. On each call it rewrites both the application's and the activity's
 * DisplayMetrics, so every activity it is called for gets the same scale. The two vendor status
 * bar methods reach window flags through reflection and return false when those flags cannot be
 * found.
 */
package com.torrevia.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.appcompat.R;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtil {
    /**
     * Zero until setCustomDensity first runs; afterwards it is the original system density that
     * font scaling is measured against.
     */
    private static float baseDensity;
    /**
     * Font density paired with baseDensity; their ratio is the user's font scale.
     */
    private static float baseScaledDensity;

    public static boolean hasTranslucentStatus(Activity activity){
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        // True only when the translucent status bit is set on the window's current attributes.
        return (localLayoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static boolean hasActionBar(Activity activity){
        // Always reports no action bar, whatever the activity shows.
        return false;
    }

    public static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        // Looks the platform dimen up by name; an id of 0 means it was not found, and the height
        // then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0){
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getActionBarHeight(Activity activity){
        int actionBarHeight = 0;
        // Below KitKat the height is left at 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            TypedValue typedValue = new TypedValue();
            // Resolves the appcompat actionBarSize theme attribute and converts its complex
            // dimension to pixels using the activity's metrics.
            activity.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static int getScreenHeight(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private static final int BaseWidth = 360;
    public static void setCustomDensity(final Activity activity, final Application application){
        final DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // Base values are captured only once, so later calls scale from the system density rather
        // than from a value already rewritten here.
        if(baseDensity == 0){
            baseDensity = metrics.density;
            baseScaledDensity = metrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // On any positive font scale change, the stored font density is read again
                        // from the application metrics.
                        baseScaledDensity = metrics.scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        // Example: a 1080 px wide screen gives targetDensity 1080 / 360 = 3.0 and densityDpi 160 *
        // 3.0 = 480; with base density 2.75 and base font density 3.025 (font scale 1.1), the font
        // density becomes 3.025 / 2.75 * 3.0 = 3.3.
        float targetDensity = (float) metrics.widthPixels / BaseWidth;
        float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
        int targetDensityDpi = (int) (160 * targetDensity);

        metrics.scaledDensity = targetDensity;
        metrics.density = targetDensity;
        // scaledDensity ends as the font-scaled value, so text keeps the user's font scale on top
        // of the new density.
        metrics.scaledDensity = targetScaledDensity;
        metrics.densityDpi = targetDensityDpi;

        // The activity's metrics get the same values, so views inflated through its resources see
        // the new density.
        final DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.scaledDensity = targetDensity;
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * 设置MIUI状态栏字体颜色（黑色字体）
     * @param isFontColorDark true：黑色字体图标， false：白色字体图标
     * @return true：成功，false：失败（不支持修改）
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean isFontColorDark){
        boolean result = false;
        if(window != null){
            Class localClass = window.getClass();
            try {
                // Both the class and its flag field are looked up by name; where they don't exist,
                // the exception is caught and the method returns false.
                Class localLayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = localLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(localLayoutParams);
                Method method = localClass.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, while
                // passing 0 with the flag as mask clears it.
                if(isFontColorDark){
                    method.invoke(window, darkModeFlag, darkModeFlag);
                }else {
                    method.invoke(window, 0, darkModeFlag);
                }
                result = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置Flyme状态栏字体颜色（黑色字体）
     * @param isFontColorDark true：黑色字体图标， false：白色字体图标
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean isFontColorDark) {
        boolean result = false;

        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField
                        ("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null target; the flag word is then
                // read from this window's own attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isFontColorDark) {
                    // Setting the bit asks for dark icons and clearing it asks for light ones;
                    // setAttributes then applies the changed params.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }

        // Any reflection failure reaches this point with result still false.
        return result;

    }

    public static void translucentStatus(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // ORs the translucent bit into the existing attribute flags and leaves the other bits
            // as they were; below KitKat nothing changes.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }
}
