/*
 * Carries openorderid, tx_no and timeout as Strings; timeout is not parsed here, and openorderid
 * has no setter, so only deserialization or reflection fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.ALI_PAY.
 */
public class AliPayRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String openorderid;
	private String tx_no;
	private String timeout;

	public String getOpenorderid() {
		return openorderid;
	}

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}
}
