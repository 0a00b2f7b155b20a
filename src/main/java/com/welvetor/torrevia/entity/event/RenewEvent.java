/*
 * Empty class; an instance holds nothing beyond its runtime type.
 */
package com.welvetor.torrevia.entity.event;

public class RenewEvent {
    public RenewEvent() {
    }
}
