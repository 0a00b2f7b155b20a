/*
 * Checks for a usable network through the ConnectivityManager from the app-wide Application
 * instance.
 */
package com.welvetor.ubc.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welvetor.torrevia.system.Application;

/**
 * 工具类
 * 
 */

public class Util {
	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is false instead of a NullPointerException.
		return manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo().isAvailable() : false;
	}
}
