/*
 * Holds order_id and tx_no as strings on top of ReqObj, the same pair that OrderReq has, without
 * its ord_id and prd_type.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 查询订单状态 请求对象
 * 
 */
public class OrderReqObj extends ReqObj {

	private String order_id;
	private String tx_no;
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getTx_no() {
		return tx_no;
	}
	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}
	
}
