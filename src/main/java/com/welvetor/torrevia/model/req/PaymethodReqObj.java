/*
 * Holds prd_id, ord_id, amount and identity_no as strings on top of ReqObj, each stored unchanged.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 支付方式 请求对象
 * 
 */
public class PaymethodReqObj extends ReqObj{

	private String prd_id;
	private String ord_id;
	/**
	 * amount is a string, so a value such as "100.00" keeps its digits and scale exactly as the
	 * caller wrote them.
	 */
	private String amount;
	private String identity_no;
	
	
	public String getIdentity_no() {
		return identity_no;
	}
	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPrd_id() {
		return prd_id;
	}
	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}
	public String getOrd_id() {
		return ord_id;
	}
	public void setOrd_id(String ord_id) {
		this.ord_id = ord_id;
	}
	
	
	

}
