/*
 * Payment result that carries a single field, the transaction number.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class PCPayResult extends BaseData {
	private String tx_no;

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}
}
