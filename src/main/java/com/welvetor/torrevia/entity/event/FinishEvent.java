/*
 * No fields or behaviour; an instance conveys meaning purely through its type.
 */
package com.welvetor.torrevia.entity.event;

/**
 *
 * 关闭页面
 */

public class FinishEvent {
    public FinishEvent() {
    }
}
