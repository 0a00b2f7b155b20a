/*
 * Carries tx_no, pay_url, orderInfoStr and return_url; only tx_no has a setter, so the other three
 * stay null unless deserialization or reflection fills them.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.ALIWAP_PAY / BFWAP_PAY.
 */
public class JDPayRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tx_no;
	private String pay_url;
	private String orderInfoStr;
	private String return_url;

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getPay_url() {
		return pay_url;
	}

	public String getOrderInfoStr() {
		return orderInfoStr;
	}

	public String getReturn_url() {
		return return_url;
	}
}
