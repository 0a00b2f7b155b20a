/*
 * Pays an order with only a card number and amount, far less card data than NewCardPayReq needs.
 * The constructor fixes the command to YEEPAY_QUICK_PAY, so callers only fill the three fields.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

/**
 * Request of HttpTag.YEEPAY_QUICK_PAY.
 */
public class YeeQuickPayReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String card_no;
	private String amount;

	public YeeQuickPayReq() {
		setCmd(HttpTagDispatch.HttpTag.YEEPAY_QUICK_PAY);
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
