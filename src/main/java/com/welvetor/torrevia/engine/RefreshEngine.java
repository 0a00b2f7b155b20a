/*
 * Asks open pages to reload by sending in-process local broadcasts, one action for the home page
 * and one for the mine page. Only receivers registered with LocalBroadcastManager for exactly
 * these action strings receive them.
 */
package com.welvetor.torrevia.engine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 刷新页面管理类
 **/

public class RefreshEngine {

    /**
     * 发送广播刷新首页
     */
    public static void refreshHomePage(Context context) {
        Intent intent = new Intent();
        intent.setAction("jyb.main.REFRESH");
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(intent);
    }

    /**
     * 发送广播刷新我的界面
     */
    public static void refreshMinePage(Context context) {
        Intent intent = new Intent();
        intent.setAction("jyb.main.mine.REFRESH");
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(intent);
    }
}
