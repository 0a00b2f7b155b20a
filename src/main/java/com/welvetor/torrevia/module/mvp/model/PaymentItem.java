/*
 * One payment inside a loan date item, kept as server strings: date, amount, status code, its
 * description and free text. Only status and amount have setters, so a screen can rewrite those
 * two after parsing.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;

/**
 * One payment of a loan date item.
 */
public class PaymentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String detail_date;
	private String status_desc;
	private String txt;
	private String amount;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDetail_date() {
		return detail_date;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public String getTxt() {
		return txt;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
