/*
 * Holds order_id, prd_desc and amount on top of ReqObj; amount is a string and is not parsed here,
 * so any number formatting is up to the caller.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 百度支付 报文请求对象
 * 
 */
public class BaiduWalletReq extends ReqObj{

	private String order_id;
	private String prd_desc;
	private String amount;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPrd_desc() {
		return prd_desc;
	}

	public void setPrd_desc(String prd_desc) {
		this.prd_desc = prd_desc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
