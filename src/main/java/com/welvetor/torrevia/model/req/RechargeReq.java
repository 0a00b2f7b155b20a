/*
 * Holds pay_acc_id and amount as strings on top of ReqObj; neither is checked, so an unset one
 * stays null.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 申请充值 请求对象
 * 
 */
public class RechargeReq extends ReqObj{
	
	private String pay_acc_id;
	private String amount;
	
	
	public String getPay_acc_id() {
		return pay_acc_id;
	}
	public void setPay_acc_id(String pay_acc_id) {
		this.pay_acc_id = pay_acc_id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	
	

}
