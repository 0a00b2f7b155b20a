/*
 * Marker class without state; its constructor sets nothing at all.
 */
package com.welvetor.torrevia.entity.event;

public class MakeOrderRefreshEvent {
    public MakeOrderRefreshEvent() {
    }
}
