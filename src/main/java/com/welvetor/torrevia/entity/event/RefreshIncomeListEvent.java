/*
 * Empty marker type; constructing it records nothing and reads nothing.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 刷新收益列表
 */

public class RefreshIncomeListEvent {
    public RefreshIncomeListEvent() {
    }
}
