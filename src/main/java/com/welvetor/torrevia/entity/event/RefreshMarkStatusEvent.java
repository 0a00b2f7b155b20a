/*
 * No state held; the class itself is the whole message.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 刷新标记状态
 */

public class RefreshMarkStatusEvent {
    public RefreshMarkStatusEvent() {
    }
}
