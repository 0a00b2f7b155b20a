/*
 * Detects repeated clicks: each call stores the current time in one shared static field and
 * returns true only when the previous call came less than a second earlier.
 */
package com.welvetor.torrevia.utils;

/**
 * @className: ButtonClickControl
 * @description: 判断是否在1秒内重复点击
 */

public class ButtonClickControl {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 1000) {
            lastClickTime = time;
            return true;
        }
        else {
            lastClickTime = time;
        }
        return false;
    }
}
