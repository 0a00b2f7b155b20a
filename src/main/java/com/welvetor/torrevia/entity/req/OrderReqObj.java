/*
 * Carries only an order ID and a transaction number, the same pair OrderReq has, without ord_id or
 * prd_type.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class OrderReqObj extends ReqObj{
	private String order_id;//订单id
	private String tx_no;//交易号
	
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
