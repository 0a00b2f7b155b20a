/*
 * Joins values into one debug line under a fixed or given tag, or logs an object as JSON.
 */
package com.torrevia.core.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Debug logging through android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "torrevia";

    public static void d(Object... contents) {
        dTag(TAG, contents);
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    /** Logs the object as JSON. */
    public static void json(Object object) {
        String text;
        // Strings are logged as they are, not quoted as JSON; a Gson failure falls back to
        // toString.
        if (object == null) {
            text = "null";
        } else if (object instanceof String) {
            text = (String) object;
        } else {
            try {
                text = new Gson().toJson(object);
            } catch (Exception e) {
                text = String.valueOf(object);
            }
        }
        Log.d(TAG, text);
    }

    private static String join(Object... contents) {
        // A null array, as from d((Object[]) null), logs "null". Null items print "null", and
        // items are separated by spaces, so d("a", 1) logs "a 1".
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(contents[i]));
        }
        return sb.toString();
    }
}
