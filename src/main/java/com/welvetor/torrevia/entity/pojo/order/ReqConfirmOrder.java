/*
 * Request to confirm an existing order by its ID with a pay token; unlike ReqCreateOrder it does
 * not override getCmd, so its command comes from ReqObj.
 */
package com.welvetor.torrevia.entity.pojo.order;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Description: 确认订单请求对象
 */
public class ReqConfirmOrder extends ReqObj {

	private String order_id;// 订单ID
	private String pay_token;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

}
