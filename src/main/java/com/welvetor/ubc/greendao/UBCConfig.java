/*
 * Holds one set of nine upload and caching settings, all kept as Strings, including the lengths,
 * thresholds and the wifi-only value, so any parsing into numbers or booleans happens wherever
 * they are read. An instance is filled by the nine-argument constructor, which
 * UBCConfigDao.readEntity calls in column order, by the setters, or by loadDefaults.
 * UBCConfigDao.bindValues writes it back through the getters.
 */
package com.welvetor.ubc.greendao;

import com.welvetor.ubc.util.Config;

public class UBCConfig {

    private String traceLen;
    private String cacheLen;
    private String cacheWifiLen;
    private String cacheTime;
    private String cacheMaxLen;
    private String uploadMaxLen;
    private String mobileThreshold;
    private String wifiThreshold;
    private String wifiOnly;

    /**
     * Leaves every field null, and UBCConfigDao stores null fields as SQL NULL, so call
     * loadDefaults or the setters before saving if NULL columns are not wanted.
     */
    public UBCConfig() {
    }

    /**
     * Parameter order matches the UBCCONFIG column order (trace_len first, wifi_only last) that
     * UBCConfigDao.readEntity relies on; swapping two of these String parameters would still
     * compile but put values in the wrong fields.
     */
    public UBCConfig(String traceLen, String cacheLen, String cacheWifiLen, String cacheTime, String cacheMaxLen,
                     String uploadMaxLen, String mobileThreshold, String wifiThreshold, String wifiOnly) {
        this.traceLen = traceLen;
        this.cacheLen = cacheLen;
        this.cacheWifiLen = cacheWifiLen;
        this.cacheTime = cacheTime;
        this.cacheMaxLen = cacheMaxLen;
        this.uploadMaxLen = uploadMaxLen;
        this.mobileThreshold = mobileThreshold;
        this.wifiThreshold = wifiThreshold;
        this.wifiOnly = wifiOnly;
    }

    /**
     * Overwrites all nine fields with the static values in Config.UBCConfig, discarding anything
     * set before; this call does not save the object.
     */
    public void loadDefaults() {
        this.traceLen = Config.UBCConfig.traceLen;
        this.cacheLen = Config.UBCConfig.cacheLen;
        this.cacheWifiLen = Config.UBCConfig.cacheWifiLen;
        this.cacheTime = Config.UBCConfig.cacheTime;
        this.cacheMaxLen = Config.UBCConfig.cacheMaxLen;
        this.uploadMaxLen = Config.UBCConfig.uploadMaxLen;
        this.mobileThreshold = Config.UBCConfig.mobileThreshold;
        this.wifiThreshold = Config.UBCConfig.wifiThreshold;
        this.wifiOnly = Config.UBCConfig.wifiOnly;
    }

    public String getTraceLen() {
        return traceLen;
    }

    public void setTraceLen(String traceLen) {
        this.traceLen = traceLen;
    }

    public String getCacheLen() {
        return cacheLen;
    }

    public void setCacheLen(String cacheLen) {
        this.cacheLen = cacheLen;
    }

    public String getCacheWifiLen() {
        return cacheWifiLen;
    }

    public void setCacheWifiLen(String cacheWifiLen) {
        this.cacheWifiLen = cacheWifiLen;
    }
    
    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCacheMaxLen() {
        return cacheMaxLen;
    }

    public void setCacheMaxLen(String cacheMaxLen) {
        this.cacheMaxLen = cacheMaxLen;
    }

    public String getUploadMaxLen() {
        return uploadMaxLen;
    }

    public void setUploadMaxLen(String uploadMaxLen) {
        this.uploadMaxLen = uploadMaxLen;
    }

    public String getMobileThreshold() {
        return mobileThreshold;
    }

    public void setMobileThreshold(String mobileThreshold) {
        this.mobileThreshold = mobileThreshold;
    }

    public String getWifiThreshold() {
        return wifiThreshold;
    }

    public void setWifiThreshold(String wifiThreshold) {
        this.wifiThreshold = wifiThreshold;
    }

    public String getWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(String wifiOnly) {
        this.wifiOnly = wifiOnly;
    }
}
