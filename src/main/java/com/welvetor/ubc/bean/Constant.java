/*
 * Holds string constants: keys and a name for saved settings, the default values that
 * UBCConfig.createDefultConfig copies into a new configuration, and the two operation kind names.
 */
package com.welvetor.ubc.bean;

public class Constant {
	public static final String SP_KEY_LASTTIME = "lastTime";

	public static final String SP_KEY_MOBILETHRESHOLD = "mobileThreshold";

	public static final String SP_KEY_WIFITHRESHOLD = "wifiThreshold";

	public static final String SP_KEY_UPLOAD_TIME = "uploadTime";
	// UBC本地默认配置信息
	public static class UBCConfig {
		/**
		 * These defaults are static but not final, so code may reassign them, and
		 * createDefultConfig copies whatever they hold at call time; e.g. CACHETIME 1440 minutes
		 * is one day.
		 */
		public static String TRACELEN = "20";//用户行为追踪的个数。
	public static String CACHELEN= "20";//log缓存的个数（移动网络）
	public static String CACHEWIFILEN= "10";//Log缓存的个数（WiFi）
	public static String CACHETIME = "1440";//log客户端存储的最长时间 分钟
	public static String CACHEMAXLEN = "100";//log客户端缓存的极大值（移动网络）
	public static String UPLOADMAXLEN = "20"; //客户端上传的最大数据量
	public static String MOBILEDATATHRESHOLD = "2048"; //3G流量阈值 b
	public static String WIFIDATATHRESHOLD = "20480"; //WIFi流量阈值 b
	public static String WIFIONLY = "0"; // 是否仅在WIFI环境下上传UBC数据
	public static String HEARTBEATTIME = "3600"; // 心跳包时间间隔 秒

	}
	
	public static final String SP_NAME = "com.jyblife.ubc";

	// 操作类型
	public static class OperationType {
		public static final String CONFIG = "config";
		public static final String EVENT = "event";
	}
}
