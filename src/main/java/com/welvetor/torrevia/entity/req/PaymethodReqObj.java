/*
 * Carries product ID, order ID, amount and identity_no for a pay-method request; all strings are
 * kept as given, with plain accessors.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class PaymethodReqObj extends ReqObj{
	private String prd_id;//产品id
	private String ord_id;//订单id
	private String amount;//交易金额
	/**
	 * identity_no is stored unchecked and stays null until set, like the other fields.
	 */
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
