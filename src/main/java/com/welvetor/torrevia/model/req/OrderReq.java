/*
 * Holds four strings on top of ReqObj; order_id and ord_id are separate fields with separate
 * accessors, so setting one leaves the other unset, while OrderReqObj carries only order_id and
 * tx_no.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 查询订单状态 请求对象
 * 
 */
public class OrderReq extends ReqObj{

	private String order_id;
	private String tx_no;
	private String ord_id;
	private String prd_type;
	
	public String getPrd_type() {
		return prd_type;
	}
	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}
	
	public String getOrd_id() {
		return ord_id;
	}
	public void setOrd_id(String ord_id) {
		this.ord_id = ord_id;
	}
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
