/*
 * Field-less marker type; an instance carries nothing beyond its class.
 */
package com.welvetor.torrevia.entity.event;

public class BalanceRefreshEvent {
    public BalanceRefreshEvent() {
    }
}
