/*
 * Request body for the Yeepay payment-confirmation step. It carries the order id, SMS code, pay
 * token and transaction number, and presets its own command in the constructor.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 易宝支付确认支付请求
 *
 */
public class YeePayConfirmReq extends ReqObj {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5759227977519593041L;
	private String order_id;
	private String smscode;
	private String pay_token;
	private String txno;
	
	/**
	 * Sets the command at construction so callers only fill in the four fields before posting. The
	 * request is routed as YEEPAY_PAY_CONFIRM unless the command is changed afterwards.
	 */
	public YeePayConfirmReq() {
		super();
		setCmd(HttpTagDispatch.HttpTag.YEEPAY_PAY_CONFIRM);
	}

	/**
	 * @return the order_id
	 */
	public String getOrder_id() {
		return order_id;
	}

	/**
	 * @param order_id the order_id to set
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	public String getTxno() {
		return txno;
	}

	public void setTxno(String txno) {
		this.txno = txno;
	}

	
}
