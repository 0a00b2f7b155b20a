/*
 * Static facade over the device. It records its start time once, when the class loads, and answers
 * network questions through the system services of the context that
 * Application.getInstance().getApplication() returns. Each call queries the services anew, so
 * results reflect the network at that moment. A missing service yields "none" or "unknown" instead
 * of an exception.
 */
package com.renrelor.agent.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.welvetor.torrevia.system.Application;

/**
 * The agent's view of the device: its start time and the current network.
 */
public class Agent {
    /**
     * Created during class initialisation, so the start time is when Agent is first used, not when
     * the app launched.
     */
    private static final EnvironmentInformation ENVIRONMENT = new EnvironmentInformation(System.currentTimeMillis());

    private Agent() {
    }

    public static EnvironmentInformation getEnvironmentInformation() {
        return ENVIRONMENT;
    }

    /** "wifi", "mobile", another network's type name, or "none". */
    public static String getActiveNetworkWanType() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName();
    }

    /** The mobile operator's name, or "unknown" without one. */
    public static String getActiveNetworkCarrier() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null || name.length() == 0 ? "unknown" : name;
    }

    private static Context getContext() {
        return Application.getInstance().getApplication();
    }
}
