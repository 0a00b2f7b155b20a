/*
 * Classifies the current connectivity as unavailable, Wi-Fi or mobile using ConnectivityManager,
 * logs the outcome, and also keeps it in the public static netStatus for other code to read.
 */
package com.torrevia.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetUtil {

    public static final int NETSTATUS_INAVAILABLE = 0;
    public static final int NETSTATUS_WIFI = 1;
    public static final int NETSTATUS_MOBILE = 2;

    public static int netStatus;

    public static int getNetStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netInfo1 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        // With no active network, the per-type infos decide, and mobile takes priority over Wi-Fi.
        if (net == null) {
            if (netInfo != null
                    && (netInfo.isConnected() || netInfo.isConnectedOrConnecting())) {
                netStatus = NETSTATUS_MOBILE;
            } else if (netInfo1 != null
                    && (netInfo1.isConnected() || netInfo1.isConnectedOrConnecting())) {
                netStatus = NETSTATUS_WIFI;
            } else {
                netStatus = NETSTATUS_INAVAILABLE;
            }
        } else if (!net.isConnected() && !net.isConnectedOrConnecting()) {
            netStatus = NETSTATUS_INAVAILABLE;
        } else if (net.getType() != ConnectivityManager.TYPE_WIFI && netInfo != null
                && (netInfo.isConnected() || netInfo.isConnectedOrConnecting())) {
            netStatus = NETSTATUS_MOBILE;
        } else { // 暂时默认为 wifi
            netStatus = NETSTATUS_WIFI;
        }

        if (netStatus == NETSTATUS_INAVAILABLE) {
            Log.w("demoapp", "[System]:网络未连接");
        } else if (netStatus == NETSTATUS_MOBILE) {
            Log.d("demoapp", "[System]:网络处于移动网络");
        } else {
            Log.d("demoapp", "[System]:网络处于Wifi网络");
        }
        return netStatus;
    }
}
