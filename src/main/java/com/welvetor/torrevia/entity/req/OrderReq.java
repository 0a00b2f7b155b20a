/*
 * Carries two order ID fields, ord_id and order_id, plus a transaction number and a product type.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class OrderReq extends ReqObj{
	/**
	 * ord_id and order_id are separate fields; setting one leaves the other null, so readers must
	 * know which one a caller fills.
	 */
	private String ord_id;
	private String order_id;//订单id
	private String tx_no;//交易号
	private String prd_type;//产品类型 百度增信用到的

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
