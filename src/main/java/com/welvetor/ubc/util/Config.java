/*
 * Keeps default settings as public static strings in the nested UBCConfig class; they are not
 * final, so any code can reassign them while the app runs.
 */
package com.welvetor.ubc.util;

public class Config {
	
	/**
	 * 各个参数的默认值。
	 */
	public static class UBCConfig {
		public static String cacheLen = "20";
		public static String cacheMaxLen = "20";
		public static String traceLen = "10";
		public static String cacheTime = "1440";
		public static String mobileThreshold = "100";
		public static String wifiThreshold = "20";
		public static String cacheWifiLen = "2048";
		public static String uploadMaxLen = "20480";
		public static String wifiOnly = "0";
	} 
}
