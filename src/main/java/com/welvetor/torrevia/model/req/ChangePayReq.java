/*
 * Holds order_id, prd_desc, amount and pay_token on top of ReqObj, each a string kept exactly as
 * set; it has the same three fields as BaiduWalletReq and adds pay_token.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 变更支付方式 请求对象
 * 
 */
public class ChangePayReq extends ReqObj{
	
	private String order_id;
	private String prd_desc;
	private String amount;
	private String pay_token;
	
	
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
