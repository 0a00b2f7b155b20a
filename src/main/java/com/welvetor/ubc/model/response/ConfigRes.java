/*
 * Holds settings received in a response on top of BaseData: a report period as an int and nine
 * other settings as strings, each with a plain getter and setter and no checks or parsing.
 */
package com.welvetor.ubc.model.response;

import com.welvetor.torrevia.entity.BaseData;

public class ConfigRes extends BaseData {
	/**
	 * The only numeric field, so a new object holds 0 here until it is set, while every String
	 * field starts as null.
	 */
	private int report_period;

	/**
	 * These values stay text, so a null or non-numeric value passes through unchanged;
	 * Config.UBCConfig holds string defaults under matching names, such as traceLen for trace_len.
	 */
	private String trace_len;

	private String cache_len;

	private String cache_wifi_len;

	private String cache_time;

	private String cache_max_len;

	private String upload_max_len;

	private String mobile_threshold;

	private String wifi_threshold;

	/**
	 * Kept as text like the rest; its counterpart default in Config.UBCConfig is "0".
	 */
	private String wifi_only;

	public int getReport_period() {
		return report_period;
	}

	public void setReport_period(int report_period) {
		this.report_period = report_period;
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
}
