/*
 * Sends an order id and a transaction number, txno, as strings. Both have getters and setters, and
 * an unset one is left out of ReqObj.toString output.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.YEEPAY_VALIDATE.
 */
public class YeePayValidateReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String txno;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getTxno() {
		return txno;
	}

	public void setTxno(String txno) {
		this.txno = txno;
	}
}
