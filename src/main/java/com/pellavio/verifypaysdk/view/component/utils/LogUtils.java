/*
 * Writes debug lines under one tag; String.valueOf turns a null message into the text "null".
 */
package com.pellavio.verifypaysdk.view.component.utils;

import android.util.Log;

/**
 * Debug log of the H5 pay view.
 */
public class LogUtils {
	private static final String TAG = "ManDaoH5View";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
