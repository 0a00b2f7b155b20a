/*
 * Carries a payment token with an order number, product description and amount as strings, adding
 * only accessors to ReqObj.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ChangePayReq extends ReqObj{
	private String pay_token;	//请求支付串
	private String order_id;	//请求多卡支付订单号
	private String prd_desc;	//产品描述
	/**
	 * Amount has no comment of its own and is a string, so parsing and rounding belong to the
	 * caller.
	 */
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
	public String getPay_token() {
		return pay_token;
	}
	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}
	
	
}
