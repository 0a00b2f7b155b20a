/*
 * Marker object with no state; the no-arg constructor does nothing.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 清除本地数据缓存事件
 */

public class CacheCleanEvent {
    public CacheCleanEvent() {
    }
}
