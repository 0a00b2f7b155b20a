/*
 * Holds to_acc_id, amount and pay_token as strings on top of ReqObj, stored and returned
 * unchanged; amount is not parsed, so its format is left to the caller.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 变更提现方式 请求对象
 * 
 */
public class ChangeWithdrawReq extends ReqObj{
	
	private String to_acc_id;
	private String amount;
	private String pay_token;
	
	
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
