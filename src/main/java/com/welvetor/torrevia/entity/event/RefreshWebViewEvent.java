/*
 * Payload-free type; receivers distinguish it solely by its class.
 */
package com.welvetor.torrevia.entity.event;

public class RefreshWebViewEvent {
    public RefreshWebViewEvent() {
    }
}
