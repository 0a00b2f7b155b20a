/*
 * Empty event with no payload; only its class identity matters.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 银行卡刷新事件
 */

public class BankCardRefreshEvent {
    public BankCardRefreshEvent() {
    }
}
