// Stand-in for the Tingyun APM agent's NBSAppAgent (no registry serves it). The licence key is
// checked by the vendor's server, which is not here, so start() never turns monitoring on.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {
    private static final String TAG = "NBSAppAgent";
    private static boolean started;

    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    /** The licence cannot be verified without the vendor's server: the agent stays off. */
    public void start(Context context) {
        started = false;
        Log.w(TAG, "licence " + licenseKey + " refused, agent not started (location "
                + locationServiceEnabled + ")");
    }

    public static boolean isStarted() {
        return started;
    }
}
