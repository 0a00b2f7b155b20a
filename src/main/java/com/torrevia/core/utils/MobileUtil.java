/*
 * Collects device, app and display facts and caches most of them in static fields, so later calls
 * skip system lookups. The Android ID, IMEI and MAC getters check the static cache, then the value
 * stored through SpUtils, then a system service. When all of these come up empty, they build a
 * timestamp-based placeholder and store it through SpUtils, so later calls reuse it. The three
 * version getters share one loader, setVersionInfo, which fills the package name, version code and
 * version name together. The remaining methods are helpers for dp/px conversion, screen size, free
 * storage, version-string comparison and a process-wide double-click guard.
 */
package com.torrevia.core.utils;

import com.welvetor.torrevia.utils.StringUtil;
import android.Manifest;
import android.R;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Random;

public class MobileUtil {
    private static String macAddress;
    private static String imei;
    public static String IMEI_ID;
    private static String androidId;
    private static String systemVersion;
    private static int versionCode;
    private static String versionName;
    private static String packageName;
    private static String sdCardPath;//SD卡路径
    private static int screenWidthPx;//屏幕宽度像素
    private static int screenHeightPx;//屏幕高度像素
    private static String imsi;
    /**
     * Time of the last click that isFastDoubleClick accepted. It is static, so one guard is shared
     * by every caller in the process, with clickDelay as the minimum gap in milliseconds.
     */
    private static long lastClickTime;
    private static long clickDelay = 500;
    private static int uS001Code = -1;
    private static int phoneType = -1;
    private static String deviceName = "";

    /**
     * Free-space threshold in bytes, used by isSDCardFull.
     */
    public static final int DATASIZE = 20971520;

    private static String cachedValue;
    private static long lastCheckTime;


    // 快速点击判断
    public static boolean isFastDoubleClick() {
        // Only accepted clicks update lastClickTime, so the window is measured from the last
        // accepted click. If a click is accepted at 1000 ms, a tap at 1300 returns true, and a tap
        // at 1600 returns false and becomes the new reference.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < clickDelay) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Lookup order is the static cache, then the SpUtils value, then Settings.Secure.ANDROID_ID.
     * The method is synchronized so two first calls cannot each generate and store different
     * values.
     */
    public static synchronized String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {

            androidId = SpUtils.getAndroidId(context);
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(androidId)) {
                    // With no system ID, a placeholder of "androidid" plus the current
                    // milliseconds is used. Storing it through SpUtils below lets later calls
                    // reuse it instead of generating a new one.
                    androidId = "androidid" + System.currentTimeMillis();
                }
                SpUtils.setAndroidId(context, androidId);
            }
        }
        return androidId;
    }


    public static int PHONE_TYPE_XIAOMI_UNKNOWN = 0x00000001;
    public static int PHONE_TYPE_XIAOMI_HONGMI = 0x00000010;
    public static int PHONE_TYPE_XIAOMI_MI2S = 0x00000020;
    public static int PHONE_TYPE_XIAOMI_MI2A = 0x00000040;
    public static int PHONE_TYPE_XIAOMI_MI3TD = 0x00000080;
    public static int PHONE_TYPE_UNKNOWN;

    /**
     * 获取设备id
     */
    public static synchronized String getImei(Context context) {

        // With READ_PHONE_STATE granted, the order is the static cache, then SpUtils, then
        // TelephonyManager.getDeviceId. Without the permission, the method goes straight to
        // generateImeiId.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            if (imei == null) {
                imei = SpUtils.getIMEI(context);
                // An empty stored value counts as missing, so the telephony lookup still runs.
                if (imei == null || imei.equals("")) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context
                            .TELEPHONY_SERVICE);
                    imei = telephonyManager.getDeviceId();
                    if (imei == null || imei.equals("")) {
                        // A generated ID is stored inside generateImeiId, so only a real device ID
                        // is stored here.
                        imei = generateImeiId(context);
                    } else {
                        SpUtils.setIMEI(context, imei);
                    }
                }

            }
            // Covers a static value that is empty rather than null, which skips the block above.
            if (imei == null || imei.equals("")) {
                imei = generateImeiId(context);
            }

        } else {
            if (imei == null || imei.equals("")) {
                imei = generateImeiId(context);
            }
        }
        return imei;
    }

    /**
     * Keeps its own public cache, IMEI_ID, and reads the same SpUtils key as getImei, so a stored
     * real device ID is returned here too. Only when nothing is stored does it build the current
     * milliseconds followed by a random number from 0 to 999999, unpadded, so the length varies.
     */
    public static String generateImeiId(Context context) {
        if (TextUtils.isEmpty(IMEI_ID)) {
            IMEI_ID = SpUtils.getIMEI(context);
            if (TextUtils.isEmpty(IMEI_ID)) {
                Random random = new Random();
                IMEI_ID = System.currentTimeMillis() + "" + random.nextInt(1000000);
                SpUtils.setIMEI(context, IMEI_ID);
            }
        }
        return IMEI_ID;
    }

    /**
     * Follows the same order as getAndroidId (cache, SpUtils, system, placeholder). The Wi-Fi
     * connection info is the system source, and "mac" plus the current milliseconds is the
     * placeholder.
     */
    public static synchronized String getLocalMacAddress(Context context) {
        if (TextUtils.isEmpty(macAddress)) {

            macAddress = SpUtils.getMAC(context);
            if (TextUtils.isEmpty(macAddress)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = "mac" + System.currentTimeMillis();
                }
                SpUtils.setMAC(context, macAddress);
            }
        }
        return macAddress;
    }

    @Deprecated
    public static String getSystemVersion() {
        if (systemVersion == null) {
            systemVersion = Build.VERSION.RELEASE;
        }
        return systemVersion;
    }

    /**
     * 0 means not loaded. If setVersionInfo cannot find the package, the value stays 0 and the
     * lookup repeats on every call.
     */
    public static int getVersionCode(Context context) {
        if (versionCode == 0) {
            setVersionInfo(context);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if (versionName == null) {
            setVersionInfo(context);
        }
        return versionName;
    }

    public static String getPackageName(Context context) {
        if (packageName == null) {
            setVersionInfo(context);
        }
        return packageName;
    }

    /**
     * Fills all three cached fields in one call. packageName is set before the lookup, so it is
     * known even when getPackageInfo throws and the version fields keep their earlier values.
     */
    public static void setVersionInfo(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 比较两个以“.”分割的版本号
     *
     * @return 第一个版本号大返回-1, 第二个版本号大返回1, 两者相等则返回0;
     */
    public static int compareVersion(String vo1, String vo2) {
        System.out.println(vo1 + " " + vo2);
        // Dots become semicolons before split because split takes a regex, in which an unescaped
        // dot matches any character. Both arguments must be non-null, since replaceAll runs before
        // the empty checks.
        vo1 = vo1.replaceAll("[.]", ";");
        vo2 = vo2.replaceAll("[.]", ";");
        String[] vo1Arr = new String[0];
        String[] vo2Arr = new String[0];
        if (!TextUtils.isEmpty(vo1)) {
            vo1Arr = vo1.split(";");
        }
        if (!TextUtils.isEmpty(vo2)) {
            vo2Arr = vo2.split(";");
        }

        for (int i = 0; i < 3; i++) {
            int i1 = vo1Arr.length > i ? StringUtil.parseInteger(vo1Arr[i]) : 0;
            int i2 = vo2Arr.length > i ? StringUtil.parseInteger(vo2Arr[i]) : 0;
            if (i1 != i2) {
                return i1 > i2 ? -1 : 1;
            }
        }
        return 0;
    }


    public static String getStringVersionCode(Context context) {
        int code = getVersionCode(context);
        // Inserts a dot before the last digit, then another before the third-from-last character.
        // 123 becomes 12.3 and then 1.2.3; 10203 becomes 1020.3 and then 102.0.3.
        StringBuffer sb = new StringBuffer(String.valueOf(code));
        sb.insert(sb.length() - 1, ".");
        sb.insert(sb.length() - 3, ".");
        return sb.toString();
    }


    /**
     * The size is recomputed on every call rather than cached, so it follows the current display.
     */
    public static int getScreenWidthIntPx(Context context) {
        setScreenSize(context);
        return screenWidthPx;
    }

    public static int getScreenHeightIntPx(Context context) {
        setScreenSize(context);
        return screenHeightPx;
    }

    public static void setScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        // The result is forced to portrait (width ≤ height) unless the display reports
        // ROTATION_180 with width ≥ height. For example, 1920×1080 at ROTATION_90 yields
        // 1080×1920, while the same size at ROTATION_180 stays 1920×1080.
        if (display.getOrientation() == Surface.ROTATION_180 && width >= height) {
            screenWidthPx = Math.max(width, height);
            screenHeightPx = Math.min(width, height);
        } else {
            screenWidthPx = Math.min(width, height);
            screenHeightPx = Math.max(width, height);
        }
    }

    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /** dp to px with the screen density of the device. */
    public static int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which casts to 28.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the metrics of the context's default display rather than the system resources.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrix = getDeviceDisplayMetrics(context);
        return (int) (dp * metrix.density + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        DisplayMetrics metrix = getDeviceDisplayMetrics(context);
        // Same rounding in reverse: 100 px at density 3 is 33.33 + 0.5, which casts to 33.
        return (int) (px / metrix.density + 0.5f);
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrix = getDeviceDisplayMetrics(context);
        return dp * metrix.density + 0.5f;
    }

    public static float pxToDp(Context context, float px) {
        DisplayMetrics metrix = getDeviceDisplayMetrics(context);
        return px / metrix.density + 0.5f;
    }

    public static String getSdCardPath(Context context) {
        if (sdCardPath == null || sdCardPath.equals("")) {
            // Cached after the first call. A trailing separator is added so callers can append a
            // file name directly; a path ending in cache becomes one ending in cache/.
            sdCardPath = FileUtil.getCacheRootDir(context).getPath();
            if (!sdCardPath.substring(sdCardPath.length() - 1).equals(File.separator))
                sdCardPath = sdCardPath + File.separator;
        }

        return sdCardPath;
    }

    public static boolean isSDCardFull(Context context) {
        String cachedPath = FileUtil.getCacheRootDir(context).getPath();
        if (cachedPath != null) {
            // Free bytes are available blocks times block size. 5000 free blocks of 4096 bytes
            // give 20,480,000 bytes, which is below DATASIZE, so the method reports full. The
            // check is recomputed on each call.
            StatFs stat = new StatFs(cachedPath);
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getAvailableBlocks();
            if (DATASIZE > blockSize * blockCount) {
                return true;
            }
        }
        return false;
    }

    public static String getManufacturer() {
        // Returns "unknown" in place of an empty manufacturer string.
        return TextUtils.isEmpty(Build.MANUFACTURER) ? "unknown" : Build.MANUFACTURER;
    }

    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static String getImsi(Context context) {
        // Any non-null value is returned as is, including the empty string stored below after a
        // failed lookup. So a lookup that found nothing is not retried for the life of the
        // process.
        if (imsi != null) {
            return imsi;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (StringUtil.isNullOrEmpty(imsi)) {
            imsi = getImsiFallback(context);
        }

        if (imsi == null) {
            imsi = "";
        }

        return imsi;
    }

    /**
     * First asks for a second TelephonyManager under the service name "phone2". The three
     * reflective lookups sit inside the catch, so they run only when that first call throws
     * SecurityException. A null manager or an empty ID from it falls through to the final return
     * unchanged.
     */
    private static String getImsiFallback(Context context) {
        String val = null;

        // 双卡设备上的第二个 TelephonyManager
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone2");
            if (telephonyManager != null) {
                val = telephonyManager.getSubscriberId();

                if (!StringUtil.isNullOrEmpty(val)) {
                    return val;
                }
            }
        } catch (SecurityException e) {
            // 厂商双卡接口，通过反射获取第二张卡的 IMSI
            try {
                // Each reflective route swallows every exception, so a missing class or method
                // moves on to the next route. This route asks for index 2, while the next two pass
                // index 1.
                Class cpTelMgrClass = Class.forName("com.yulong.android.telephony.CPTelephonyManager");
                if (cpTelMgrClass != null) {
                    Constructor constructor = cpTelMgrClass.getConstructor(Context.class);
                    if (constructor != null) {
                        Object cpTelMgrInstance = constructor.newInstance(context);
                        Method getDualSubscriberId = cpTelMgrClass.getDeclaredMethod("getDualSubscriberId", int.class);
                        if (getDualSubscriberId != null) {
                            getDualSubscriberId.setAccessible(true);
                            Object obj = getDualSubscriberId.invoke(cpTelMgrInstance, 2);
                            if (obj instanceof String || obj instanceof R.integer) {
                                val = obj.toString();
                            }
                        }
                    }
                }

                if (!StringUtil.isNullOrEmpty(val)) {
                    return val;
                }
            } catch (Exception e2) {
            }

            // 隐藏的双卡接口 getSubscriberIdGemini
            try {
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
                val = (String) method.invoke(telephonyManager, 1);

                if (!StringUtil.isNullOrEmpty(val)) {
                    return val;
                }
            } catch (Exception e2) {
            }

            // MSimTelephonyManager 双卡接口
            try {
                // The class is loaded by name and built through a Context constructor. The cast to
                // String throws if the method returns another type, and the catch absorbs that
                // too.
                Class<?> msimTelMgrClass = Class.forName("android.telephony.MSimTelephonyManager");
                if (msimTelMgrClass != null) {
                    Constructor<?> constructor = msimTelMgrClass.getConstructor(Context.class);
                    if (constructor != null) {
                        Object msimTelephonyManager = constructor.newInstance(context);
                        Method getSubscriberId = msimTelMgrClass.getDeclaredMethod("getSubscriberId",
                                int.class);
                        val = (String) getSubscriberId.invoke(msimTelephonyManager, 1);
                    }
                }

                if (!StringUtil.isNullOrEmpty(val)) {
                    return val;
                }
            } catch (Exception e2) {
            }
        }

        // Returns whatever the last attempt left, which may be null or empty; getImsi turns null
        // into an empty string.
        return val;
    }

    /**
     * True when the app's own package carries FLAG_DEBUGGABLE; a failed lookup counts as not
     * debuggable.
     */
    public static boolean getDebugMode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The stored value is read first, so the model string is cleaned once and then reused. The
     * regex strips colons, braces, spaces, square brackets and both quote characters, so Model X
     * [2] becomes ModelX2.
     */
    public static synchronized String getProductType(Context context) {
        String productType = SpUtils.getProductType(context);
        if (productType == null || productType.length() <= 0) {
            productType = Build.MODEL.replaceAll("[:{} \\[\\]\"']*", "");
            SpUtils.setProductType(context, productType);
        }
        return productType;
    }



}
