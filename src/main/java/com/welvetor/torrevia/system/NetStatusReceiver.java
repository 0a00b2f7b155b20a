/*
 * Classifies connectivity on each broadcast into one of three netStatus codes and, for mobile, a
 * generation code in netSubType. Both are static, so every instance writes the same process-wide
 * values that other code reads; SDKIntentService seeds netStatus once at startup. When there is no
 * active network it falls back to checking the mobile network, then wifi.
 */
package com.welvetor.torrevia.system;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetStatusReceiver extends BroadcastReceiver {

    public static final int NETSTATUS_INAVAILABLE = 0;
    public static final int NETSTATUS_WIFI = 1;
    public static final int NETSTATUS_MOBILE = 2;
    public static final int NETWORK_SUBTYPE_UNKNOWN = 0;
    public static final int NETWORK_SUBTYPE_2G = 2;
    public static final int NETWORK_SUBTYPE_3G = 3;
    public static final int NETWORK_SUBTYPE_4G = 4;

    /**
     * Starts at 0, NETWORK_SUBTYPE_UNKNOWN, until a mobile connection is classified.
     */
    public static int netSubType;
    /**
     * Holds a NETSTATUS_ code; starts at 0, NETSTATUS_INAVAILABLE.
     */
    public static int netStatus;
    public static boolean updateSuccess;
    Dialog dialog;
    Context context;

    public NetStatusReceiver() {
    }

    public NetStatusReceiver(Context context, Dialog dialog) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        int temp = netStatus;
        // With no active network, a connected or connecting mobile network takes priority over
        // wifi.
        if (activeNetworkInfo == null) {
            if (null != gprs && (gprs.isConnected() || gprs.isConnectedOrConnecting())) {
                netStatus = NETSTATUS_MOBILE;
            } else if (null != wifi && (wifi.isConnected() || wifi.isConnectedOrConnecting())) {
                netStatus = NETSTATUS_WIFI;
            } else {
                netStatus = NETSTATUS_INAVAILABLE;
            }
        } else if (activeNetworkInfo.isConnected() || activeNetworkInfo.isConnectedOrConnecting()) {
            // An active wifi network wins over a connected mobile one. netSubType is only updated
            // on this branch, so on wifi it keeps its last value.
            if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI
                    && null != gprs && (gprs.isConnected() || gprs.isConnectedOrConnecting())) {
                netStatus = NETSTATUS_MOBILE;
                int subType = gprs.getSubtype();
                // Maps the telephony subtype to a generation: LTE gives 4, unknown gives 0, the
                // five listed older types give 2, and anything else, for example
                // NETWORK_TYPE_UMTS, gives 3.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netSubType = NETWORK_SUBTYPE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        netSubType = NETWORK_SUBTYPE_UNKNOWN;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netSubType = NETWORK_SUBTYPE_2G;
                        break;
                    default:
                        netSubType = NETWORK_SUBTYPE_3G;
                        break;
                }
            } else {
                // Reached for an active wifi network and also for any other active type when
                // mobile is not connected, so those are reported as wifi too.
                netStatus = NETSTATUS_WIFI;
            }
        } else {
            // The active network exists but is neither connected nor connecting.
            netStatus = NETSTATUS_INAVAILABLE;
        }
    }
}
