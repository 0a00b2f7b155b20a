/*
 * Strategy settings for logging and upload, with counts, times and flags held as Strings and
 * report_period and reported_cnt as ints. It has every field of ConfigRes under the same name,
 * plus the three real-time flags. DiskBasedCache takes one instance from
 * StrategyManager.getStrategy() when it is built and parses cache_max_len from it on every put.
 */
package com.welvetor.ubc.bean;

import com.welvetor.torrevia.entity.BaseData;

/**
 * 策略实体
 * trace_len:跟踪上限(单位：条)
 * request_real_time:请求接口是否为实时，0：不是 1：是
 * upload_max_len:每次上传日志上限(单位：条)
 * mobile_threshold:流量阈值(单位：K)
 * wifi_threshold:流量阈值(单位：K)
 * cache_len:自定义事件日志最大缓存条数
 * cache_wifi_len:wifi情况下自定义事件日志最大缓存条数
 * wifi_only:0 非wifi网络下发送日志，1 wifi网络下发送日志
 * cache_time:缓存时间
 * cache_max_len:最大条数缓存
 */
public class UBCStrategy extends BaseData {

    /**
     * Expected values of wifi_only; compare with equals, since the field is a String and stays
     * null until set.
     */
    public static final String WIFI_ONLY_OFF = "0";

    public static final String WIFI_ONLY_ON = "1";

    /**
     * Expected values of request_real_time, mobile_real_time and wifi_real_time.
     */
    public static final String REAL_TIME_OFF = "0";

    public static final String REAL_TIME_ON = "1";

    /**
     * Numeric settings are Strings and must be parsed before use; a null or non-numeric value is
     * left to the parser to handle.
     */
    private String trace_len;

    private String request_real_time;

    /**
     * This flag and wifi_real_time have no counterpart in ConfigRes.
     */
    private String mobile_real_time;

    private String wifi_real_time;

    /**
     * Default in UBCConstant.UBCConfig is "3600".
     */
    private String heartbeat_time;

    public String getTrace_len() {

        return trace_len;
    }

    public void setTrace_len(String trace_len) {
        this.trace_len = trace_len;
    }

    /**
     * Separate caps for the general case and for Wi-Fi, with defaults "20" and "10" in
     * UBCConstant.UBCConfig.
     */
    private String cache_len;
    private String cache_wifi_len;

    private String cache_time;

    /**
     * DiskBasedCache parses this on each put and compares it with the current list size. Because
     * it holds a reference to this object, a change made through the setter applies from the next
     * put.
     */
    private String cache_max_len;

    private String upload_max_len;

    private String mobile_threshold;

    private String wifi_threshold;

    private String wifi_only;


    /**
     * Unlike the String settings, these ints read 0 when never set.
     */
    private int report_period;

    private int reported_cnt;

    public String getCache_len() {
        return cache_len;
    }

    public void setCache_len(String cache_len) {
        this.cache_len = cache_len;
    }

    public String getCache_wifi_len() {
        return cache_wifi_len;
    }

    public void setCache_wifi_len(String cache_wifi_len) {
        this.cache_wifi_len = cache_wifi_len;
    }

    public String getCache_time() {
        return cache_time;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public String getCache_max_len() {
        return cache_max_len;
    }

    public void setCache_max_len(String cache_max_len) {
        this.cache_max_len = cache_max_len;
    }

    public String getUpload_max_len() {
        return upload_max_len;
    }

    public void setUpload_max_len(String upload_max_len) {
        this.upload_max_len = upload_max_len;
    }

    public String getMobile_threshold() {
        return mobile_threshold;
    }

    public void setMobile_threshold(String mobile_threshold) {
        this.mobile_threshold = mobile_threshold;
    }

    public String getWifi_threshold() {
        return wifi_threshold;
    }

    public void setWifi_threshold(String wifi_threshold) {
        this.wifi_threshold = wifi_threshold;
    }

    public String getWifi_only() {
        return wifi_only;
    }

    public void setWifi_only(String wifi_only) {
        this.wifi_only = wifi_only;
    }

    public String getHeartbeat_time() {
        return heartbeat_time;
    }

    public void setHeartbeat_time(String heartbeat_time) {
        this.heartbeat_time = heartbeat_time;
    }

    public String getRequest_real_time() {
        return request_real_time;
    }

    public void setRequest_real_time(String request_real_time) {
        this.request_real_time = request_real_time;
    }

    public String getMobile_real_time() {
        return mobile_real_time;
    }

    public void setMobile_real_time(String mobile_real_time) {
        this.mobile_real_time = mobile_real_time;
    }

    public String getWifi_real_time() {
        return wifi_real_time;
    }

    public void setWifi_real_time(String wifi_real_time) {
        this.wifi_real_time = wifi_real_time;
    }

    public int getReport_period() {
        return report_period;
    }

    public void setReport_period(int report_period) {
        this.report_period = report_period;
    }

    public int getReported_cnt() {
        return reported_cnt;
    }

    public void setReported_cnt(int reported_cnt) {
        this.reported_cnt = reported_cnt;
    }
}
