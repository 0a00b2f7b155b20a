/*
 * Request body for confirming a transfer payment. It carries the amount and the order id as
 * unparsed strings on top of the shared ReqObj fields, with no validation.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class TransferPayConfirmReq extends ReqObj{
	
	/** 金额 */
	private String amount;
	
	/**
	 * 订单编号
	 */
	private String ord_id;
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getOrd_id() {
		return ord_id;
	}
	public void setOrd_id(String ord_id) {
		this.ord_id = ord_id;
	}
	
	
}
