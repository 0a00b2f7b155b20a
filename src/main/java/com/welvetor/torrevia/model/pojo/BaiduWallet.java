/*
 * Serializable holder for a transaction number and an order-info string, both stored and returned
 * as given.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

public class BaiduWallet implements Serializable {

	private String tx_no;
	private String orderinfo;

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getOrderinfo() {
		return orderinfo;
	}

	public void setOrderinfo(String orderinfo) {
		this.orderinfo = orderinfo;
	}

}
