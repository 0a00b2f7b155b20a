/*
 * Carries four string values for a request, each stored and returned exactly as set, with no
 * checks or conversion; implementing Serializable lets an instance go through Java serialization,
 * so each field's type must stay serializable.
 */
package com.welvetor.torrevia.model.pojo.order;

import java.io.Serializable;

/**
 * 订单附属信息请求对象
 */
public class OrderItemExtdataReq implements Serializable{

	private String expire_op;
	private String new_prd_id;
	private String card_no;
	private String invoiced;

	public String getExpire_op() {
		return expire_op;
	}

	public void setExpire_op(String expire_op) {
		this.expire_op = expire_op;
	}

	public String getNew_prd_id() {
		return new_prd_id;
	}

	public void setNew_prd_id(String new_prd_id) {
		this.new_prd_id = new_prd_id;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getInvoiced() {
		return invoiced;
	}

	public void setInvoiced(String invoiced) {
		this.invoiced = invoiced;
	}

}
