/*
 * Requests moving an amount to the acc_id given in to_acc_id, along with a pay token; three string
 * fields with plain accessors.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ChangeWithdrawReq extends ReqObj{
	private String to_acc_id;	//转入账户acc_id
	/**
	 * Kept as a string and not parsed here.
	 */
	private String amount;		//转出金额
	private String pay_token;	//换卡后支付串
	public String getTo_acc_id() {
		return to_acc_id;
	}
	public void setTo_acc_id(String to_acc_id) {
		this.to_acc_id = to_acc_id;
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
