/*
 * Stores one upload and caching configuration as an ORMLite row, with every numeric limit held as
 * a decimal string. A fresh instance has null settings until createDefultConfig fills them from
 * the Constant.UBCConfig defaults or the setters load values. Two counters describing the current
 * report period are carried on the object but are not table columns.
 */
package com.welvetor.ubc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class UBCConfig implements Serializable {
    /**
     * Values expected in wifi_only; the default taken from Constant.UBCConfig.WIFIONLY equals
     * WIFI_ONLY_OFF.
     */
    public static final String WIFI_ONLY_ON = "1";// 开启
    public static final String WIFI_ONLY_OFF = "0";// 关闭
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String trace_len;//用户行为追踪的个数。
    @DatabaseField
    private String cache_len;//Log缓存的个数（移动网络）
    @DatabaseField
    private String cache_wifi_len;//Log缓存的个数（WiFi）
    @DatabaseField
    private String cache_time;//log客户端存储的最长时间 分钟
    @DatabaseField
    private String cache_max_len;///log客户端缓存的极大值（移动网络）
    @DatabaseField
    private String upload_max_len;  //客户端上传的最大数据量
    /**
     * Thresholds are byte counts in text; with the defaults, wifi gets ten times the mobile
     * allowance.
     */
    @DatabaseField
    private String mobile_threshold;// 3G流量阈值 b
    private int report_period; // 客户端上报时间的定时器周期
    private int reported_cnt; // 同一个上报周期内客户端已经上报的次数
    @DatabaseField
    private String wifi_threshold;// WIFi流量阈值 b
    @DatabaseField
    private String wifi_only;// 是否仅在WIFI环境下上传UBC数据0:否, 1:是
    @DatabaseField
    private String heartbeat_time;// 心跳包时间间隔 秒

    /**
     * Overwrites every persisted setting except id with the current defaults and returns this, so
     * it can be chained after new UBCConfig(); report_period and reported_cnt are left untouched.
     * For example, mobile_threshold becomes 2048 and wifi_threshold 20480 bytes.
     */
    public UBCConfig createDefultConfig() {
        trace_len = Constant.UBCConfig.TRACELEN;
        cache_len = Constant.UBCConfig.CACHELEN;
        cache_wifi_len = Constant.UBCConfig.CACHEWIFILEN;
        cache_time = Constant.UBCConfig.CACHETIME;
        cache_max_len = Constant.UBCConfig.CACHEMAXLEN;
        upload_max_len = Constant.UBCConfig.UPLOADMAXLEN;
        mobile_threshold = Constant.UBCConfig.MOBILEDATATHRESHOLD;
        wifi_threshold = Constant.UBCConfig.WIFIDATATHRESHOLD;
        wifi_only = Constant.UBCConfig.WIFIONLY;
        heartbeat_time = Constant.UBCConfig.HEARTBEATTIME;
        return this;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTrace_len() {
        return trace_len;
    }

    public void setTrace_len(String trace_len) {
        this.trace_len = trace_len;
    }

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
