/*
 * Decides from the device's active network and a stored UBCConfig whether uploading is allowed
 * now: a wifiOnly value of "1" limits uploads to Wi-Fi, and any other value allows them on any
 * network.
 */
package com.welvetor.ubc.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.greendao.UBCConfig;

public class UBCMonitor {

    private UBCConfig config;

    public void setConfig(UBCConfig config) {
        this.config = config;
    }

    public static boolean isMobileNetwork() {
        // 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI.
        return getNetworkType() == 0;
    }

    public static boolean isWifiNetwork() {
        return 1 == getNetworkType();
    }

    private static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // 无可用网络时既不是移动网络也不是WiFi
        return info == null ? -1 : info.getType();
    }

    public boolean canUpload() {
        // setConfig must be called first; a null config throws NullPointerException here.
        String wifiOnly = config.getWifiOnly();
        if (TextUtils.isEmpty(wifiOnly) || !"1".equals(wifiOnly)) {
            return true;
        } else if (isWifiNetwork()) {
            return true;
        } else {
            return false;
        }
    }

}
