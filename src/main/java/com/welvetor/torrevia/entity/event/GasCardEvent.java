/*
 * Empty type with a do-nothing constructor; it has no payload to read.
 */
package com.welvetor.torrevia.entity.event;

public class GasCardEvent {
    public GasCardEvent() {
    }
}
