/*
 * Request body for setting a payment password. It holds an account id, the password value and a
 * pay token, through plain getters and setters with no checks, and inherits the shared request
 * fields from ReqObj. The USE_TO_PAY and USE_TO_OTHER constants are declared here but not read by
 * this class.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class SetPaymentReqObj extends ReqObj{
	/**
	 * 账户id
	 */
	private String acc_id;
	
	public String getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
	/**
	 * 支付密码
	 */
	private String payment;


	/**
	 * 设置为支付密码
	 */
	public static final String USE_TO_PAY = "1";
	/**
	 * 设置为其它用途
	 */
	public static final String USE_TO_OTHER = "2";
	
	/**
	 * 支付密码设置
	 */
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	
	private String pay_token;
	
	public String getPay_token() {
		return pay_token;
	}
	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}
}
