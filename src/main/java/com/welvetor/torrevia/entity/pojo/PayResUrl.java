/*
 * Holds pay_url and res_url with getters only, so both are null unless deserialization or
 * reflection fills them.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.WAP_PAY.
 */
public class PayResUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pay_url;
	private String res_url;

	public String getPay_url() {
		return pay_url;
	}

	public String getRes_url() {
		return res_url;
	}
}
