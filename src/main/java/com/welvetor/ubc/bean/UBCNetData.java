/*
 * Serializable holder for the last time seen and the accumulated data size, kept separately for
 * mobile and Wi-Fi networks, with plain getters and setters and no logic of its own.
 */
package com.welvetor.ubc.bean;

import java.io.Serializable;

public class UBCNetData implements Serializable {

    private long mobileNetLastTime;
    private long wifiLastTime;
    /**
     * Float so fractional KB amounts can accumulate, in the unit of the KB thresholds in
     * UBCConstant.UBCConfig.
     */
    private float mobileDataSize;//单位KB
    private float wifiDataSize;

    public long getMobileNetLastTime() {
        return mobileNetLastTime;
    }

    public void setMobileNetLastTime(long mobileNetLastTime) {
        this.mobileNetLastTime = mobileNetLastTime;
    }

    public long getWifiLastTime() {
        return wifiLastTime;
    }

    public void setWifiLastTime(long wifiLastTime) {
        this.wifiLastTime = wifiLastTime;
    }

    public float getMobileDataSize() {
        return mobileDataSize;
    }

    public void setMobileDataSize(float mobileDataSize) {
        this.mobileDataSize = mobileDataSize;
    }

    public float getWifiDataSize() {
        return wifiDataSize;
    }

    public void setWifiDataSize(float wifiDataSize) {
        this.wifiDataSize = wifiDataSize;
    }
}
