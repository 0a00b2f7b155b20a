/*
 * Defines the string codes for the two network kinds: 0 for wifi and 1 for mobile.
 */
package com.welvetor.ubc.bean;

public class NetDataType {
    public static final String WIFI_DATA = "0";// wifi网络
    public static final String MOBILE_DATA = "1";// 移动网络
}
