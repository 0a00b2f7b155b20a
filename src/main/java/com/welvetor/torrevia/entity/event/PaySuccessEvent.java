/*
 * Carries no data; only the type is delivered to receivers.
 */
package com.welvetor.torrevia.entity.event;

/**
 *
 * 支付成功事件
 */

public class PaySuccessEvent {
    public PaySuccessEvent() {
    }
}
