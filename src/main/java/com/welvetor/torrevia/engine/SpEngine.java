/*
 * Saves and reads, per customer id, when the trusteeship guide was last ignored, stored as a
 * millisecond timestamp under "ignore_trusteeship_time_" plus the id.
 */
package com.welvetor.torrevia.engine;

import android.content.SharedPreferences;

/**
 * SharedPreferences值获取、保存管理类
 **/

public class SpEngine {

    /**
     * 保存忽略托管引导时间
     */
    public static void updateTipsTime(String customId, SharedPreferences sp) {
        sp.edit().putLong(
                "ignore_trusteeship_time_"
                        + customId, System.currentTimeMillis())
                .commit();
    }

    /**
     * 获取忽略托管引导时间
     */
    public static long getLastIgnoreTime(String customId, SharedPreferences sp) {
        // Returns 0 when nothing has been saved for this id.
        long time = sp
                .getLong("ignore_trusteeship_time_"
                        + customId, 0);
        return time;
    }
}
