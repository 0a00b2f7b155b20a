/*
 * Callbacks a WheelView fires when scrolling starts and when it stops.
 */
package com.torrevia.core.ui.wheel;

public interface OnWheelScrollListener {
    /**
     * 滚轮开始滚动
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * 滚轮停止滚动
     */
    void onScrollingFinished(WheelView wheel);
}
