/*
 * Wraps the single tx_no String of the answer; it is null until set and not checked here.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.AGENT_CHARGE / AGENT_CHARGE_NEW.
 */
public class PayRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tx_no;

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}
}
