/*
 * Describes one choice: title, amount, type, op_type, prd_id and the RenewPrd list it offers.
 * Amount is a String, not parsed here, and every field is null until set.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One expire operation choice (ExpireOperation).
 */
public class ExpireOperationList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String amount;
	private String type;
	/**
	 * renew_prds is the only field without a setter, so it stays null unless deserialization or
	 * reflection fills it; getRenew_prds hands out the stored list itself.
	 */
	private List<RenewPrd> renew_prds;
	private String op_type;
	private String prd_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<RenewPrd> getRenew_prds() {
		return renew_prds;
	}

	public String getOp_type() {
		return op_type;
	}

	public void setOp_type(String op_type) {
		this.op_type = op_type;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}
}
