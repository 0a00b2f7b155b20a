/*
 * Carries a product number, order number and order amount for a tender request; all strings, set
 * and read without checks.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class PAPrdTenderReq extends ReqObj {
	private String prd_id;// 产品标号
	private String ord_id; // 订单标号
	/**
	 * Amount stays a string, so no rounding or range is applied here.
	 */
	private String order_amount; // 订单金额

	public String getOrd_id() {
		return ord_id;
	}

	public void setOrd_id(String ord_id) {
		this.ord_id = ord_id;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

}
