/*
 * Flags a click as fast when it comes within a second of the previous call; every call updates one
 * static timestamp shared by all callers.
 */
package com.torrevia.core.utils;

/**
 * 防止按钮重复点击
 */
public class ButtonClickControl {

    /**
     * 记录上次点击事件的时间戳
     */
    private static long lastClickTime;

    /**
     * 判断两次点击的间隔
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {    //1秒
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
