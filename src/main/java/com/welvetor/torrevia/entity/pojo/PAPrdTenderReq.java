/*
 * Request carrying an order id, its amount as a string and a product id, built on ReqObj.
 */
package com.welvetor.torrevia.entity.pojo;

public class PAPrdTenderReq extends ReqObj {
	private String ord_id;
	private String order_amount;
	private String prd_id;

	public String getOrd_id() {
		return ord_id;
	}

	public void setOrd_id(String ord_id) {
		this.ord_id = ord_id;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}

}
