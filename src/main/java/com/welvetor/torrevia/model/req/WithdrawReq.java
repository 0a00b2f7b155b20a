/*
 * Request body for a withdrawal. It carries the total amount, account id, pay token and city code
 * on top of the shared ReqObj fields. Every value is a string stored exactly as set, so formatting
 * and checks are left to whoever fills the object.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class WithdrawReq extends ReqObj {
	
	/**
	 * 取现总金额
	 */
	private String amount;
	
	/**
	 * 账户id
	 */
	private String acc_id;
	
	/**
	 * 支付token
	 */
	private String pay_token;
	
	/**
	 * 城市编码
	*/
    private String city_code;

	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public String getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
	public String getPay_token() {
		return pay_token;
	}
	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}
	
	
}
