/*
 * Reads and writes strings and flags in the default shared preferences of the context's app.
 */
package com.torrevia.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the app's default preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, so callers can't tell an unset key from a stored
        // empty value.
        return sp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // commit writes to disk before returning, and its success result is dropped.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }
}
