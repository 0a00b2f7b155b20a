/*
 * The three checks share getActiveNetworkInfo, which reads the ConnectivityManager through the
 * app's Application. A missing manager or no active network makes every check false.
 */
package com.welvetor.ubc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvetor.torrevia.system.Application;

/**
 * Network state for the report strategy: whether a network is up, and whether it is Wi-Fi or
 * mobile.
 */
public class UBCNetUtil {

    /**
     * Only static methods; no instances.
     */
    private UBCNetUtil() {
    }

    public static boolean isNetWorkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // isAvailable can be true while the network is still connecting, so this may say true
        // where isWifiNet and isMobileNet say false.
        return info != null && info.isAvailable();
    }

    public static boolean isWifiNet() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNet() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
