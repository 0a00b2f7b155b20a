/*
 * Both methods read the ConnectivityManager's active network, and a missing service or no active
 * network means "not connected" or "no proxy". getProxy builds an HttpHost from the system's
 * default proxy host and port for any active network other than Wi-Fi.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * The active network (APN) and its proxy.
 */
public class ApnUtil {

    public static boolean isActivityApnConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected, not only a present NetworkInfo, so a network that is still setting up
        // counts as down.
        return info != null && info.isConnected();
    }

    /**
     * The proxy of the active mobile network, or null on wifi or when none is set.
     */
    @SuppressWarnings("deprecation")
    public static HttpHost getProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Every type other than Wi-Fi falls through here, not only mobile.
        if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        // An empty host or a port of zero or below means no proxy is set, so both must be valid
        // before a host is built.
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        return new HttpHost(host, port);
    }
}
