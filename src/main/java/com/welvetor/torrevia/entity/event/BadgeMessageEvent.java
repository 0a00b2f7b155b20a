/*
 * Carries no data; receivers react to the type alone.
 */
package com.welvetor.torrevia.entity.event;

/**
 * eventbus 更新badge
 */

public class BadgeMessageEvent {
    public BadgeMessageEvent() {
    }
}
