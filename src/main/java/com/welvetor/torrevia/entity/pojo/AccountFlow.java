/*
 * Holds one flow line as ten Strings, amount, balance, date and time included, so sorting or
 * summing needs parsing by the caller; no field is validated and each is null until set.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * One flow line of an account (balance, gas, income logs).
 */
public class AccountFlow implements Serializable {

	/**
	 * A fixed version number keeps serialized flow lines readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String amount;
	/**
	 * balance, date and time have getters only and stay null unless filled by deserialization or
	 * reflection.
	 */
	private String balance;
	private String date;
	private String msg;
	private String status;
	private String text;
	private String time;
	private String tx_no;
	private String type;
	private String url;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public String getDate() {
		return date;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
