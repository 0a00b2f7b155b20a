/*
 * Holds a bank's name, code and limit_desc as Strings; the limit is text only, never a number
 * here, and limit_desc has no setter, so only deserialization or reflection fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One bank of HttpTag.GET_BANK_LIMIT_LIST.
 */
public class BankLimitInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank_name;
	private String limit_desc;
	private String bank_code;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getLimit_desc() {
		return limit_desc;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
}
