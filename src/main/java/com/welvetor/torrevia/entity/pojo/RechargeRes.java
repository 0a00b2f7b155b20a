/*
 * Wraps the single order_id String of the answer; it stays null until set and nothing here checks
 * it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.BALANCE_RECHARGE / CHANGE_RECHARGE.
 */
public class RechargeRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
