/*
 * Stateless marker; only the class conveys what the event means.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 刷新我的存管
 */

public class TrusteeshipRefreshEvent {
    public TrusteeshipRefreshEvent() {
    }
}
