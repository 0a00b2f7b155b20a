/*
 * Keeps flags and device identifiers in one private preferences file, with a fixed key and a
 * getter/setter pair for each string.
 */
package com.torrevia.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the "sp_config" preferences, the same file and keys as
 * com.welvetor.torrevia.shareprefrence.SpConfig. A flag never stored reads as true.
 */
public class SpUtils {

    /**
     * Changing the name points every method at a different file and loses the values already
     * stored.
     */
    private static final String NAME = "sp_config";

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A flag can only read false once putBoolean has written it that way.
        return getSp(context).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously on the calling thread and its result is ignored; the string
        // setters do the same.
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static String getIMEI(Context context) {
        // Unset identifiers read as an empty string rather than null.
        return getSp(context).getString("config_imei", "");
    }

    public static void setIMEI(Context context, String imei) {
        getSp(context).edit().putString("config_imei", imei).commit();
    }

    public static String getMAC(Context context) {
        return getSp(context).getString("config_mac", "");
    }

    public static void setMAC(Context context, String mac) {
        getSp(context).edit().putString("config_mac", mac).commit();
    }

    public static String getAndroidId(Context context) {
        return getSp(context).getString("config_android_id", "");
    }

    public static void setAndroidId(Context context, String androidId) {
        getSp(context).edit().putString("config_android_id", androidId).commit();
    }

    public static String getProductType(Context context) {
        // product_type has no config_ prefix, unlike the identifier keys.
        return getSp(context).getString("product_type", "");
    }

    public static void setProductType(Context context, String productType) {
        getSp(context).edit().putString("product_type", productType).commit();
    }
}
