/*
 * Pairs a txt label with a val; txt has no setter and stays null unless deserialization or
 * reflection fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One filter of the balance flow list (AccountBalance).
 */
public class BalanceFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String txt;
	private String val;

	public String getTxt() {
		return txt;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
