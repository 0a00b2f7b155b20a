/*
 * Describes one ordered product: the quantity and the product id as strings, plus extra data of
 * type OrderItemExtdataReq.
 */
package com.welvetor.torrevia.entity.pojo.order;

import java.io.Serializable;

/**
 * One item of an order request (ReqCreateOrder).
 */
public class OrderItems implements Serializable {

	private static final long serialVersionUID = 1L;

	private String num;
	private String prd_id;
	/**
	 * Write-only here; it has a setter but no getter, yet it is still serialized with the item.
	 */
	private OrderItemExtdataReq extdata;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

	public void setExtdata(OrderItemExtdataReq extdata) {
		this.extdata = extdata;
	}
}
