/*
 * Thin wrappers over android.util.Log. The one-argument forms use the tag SLog: e logs at error
 * level, i at info and log at debug. info is the same as i, debug logs at debug level and print at
 * verbose.
 */
package com.welvetor.torrevia.utils;

import android.util.Log;

/**
 * Short log helpers; a single argument is logged under the tag "SLog".
 */
public class SLog {

    private static final String TAG = "SLog";

    public static void e(String msg) {
        // String.valueOf logs a null message as the text "null" instead of handing null to Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
